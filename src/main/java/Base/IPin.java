/*
 * Models an input pin whose visible value can lag its driven value by a set number of simulation
 * steps. setValue stores the value through Pin's setExternalValue. process reads Pin's value with
 * super.getValue() and moves it into internalVal, either at once when the delay is zero or through
 * the qVal queue of length tpd. getValue returns only internalVal. reset, set and zed refill the
 * queue with one level and keep its length.
 */
package Base;

import java.util.ArrayList;

public class IPin extends Pin
{

    private Value internalVal = Value.LO;
    // Delay line holding one value per step of propagation delay
    private ArrayList<Value> qVal;

    public IPin(int id, String name, Value iValue, int tpd)
    {
        super(id, name, PinType.IN, iValue, tpd);
        setTpd(tpd, iValue);
        internalVal = iValue;
    }

    public IPin(int id, String name, Value iValue)
    {
        this(id, name, iValue, 0);
    }

    public IPin(int id, String name)
    {
        this(id, name, Value.LO);
    }

    @Override
    public Value getValue()
    {
        return internalVal;
    }

    @Override
    public void setValue(Value value)
    {
        setExternalValue(value);
    }

    @Override
    public void setTpd(int pd, Value fill)
    {
        if (pd > 0)
        {
            qVal = new ArrayList<Value>();
            for (int i = 0; i < pd; i++)
            {
                qVal.add(fill);
            }
        }
        super.setTpd(pd);
    }

    @Override
    public void setTpd(int pd)
    {
        setTpd(pd, Value.LO);
    }

    @Override
    public void process(Flag flag)
    {
        Value nVal = super.getValue();
        try
        {
            switch (flag)
            {
                case SIMPLE:
                case ACTIVE:
                    if (getTpd() != 0)
                    {
                        qVal.add(nVal);
                        internalVal = qVal.get(0);
                        qVal.remove(0);
                    }
                    else
                    {
                        internalVal = nVal;
                    }
                    break;


                case INACTIVE:
                    if (getTpd() != 0)
                    {
                        internalVal = qVal.get(0);
                        qVal.add(qVal.get(qVal.size() - 1));
                        qVal.remove(0);
                    }
                    break;
            }

        }
        catch (Exception e)
        {
            Global.sb.setCompName("Error Process Pin " + getName());
            if (Global.debug)
            {
                System.out.println(e.getMessage());
            }
        }

    }

    @Override
    public void reset()
    {
        // Refills the delay line with LO at its current length, so queued values are dropped
        // without changing the delay.
        super.reset();
        if (qVal != null)
        {
            int size = qVal.size();
            qVal.clear();
            for (int i = 0; i < size; i++)
            {
                qVal.add(Value.LO);
            }
        }
    }

    @Override
    public void set()
    {
        super.set();
        if (qVal != null)
        {
            int size = qVal.size();
            qVal.clear();
            for (int i = 0; i < size; i++)
            {
                qVal.add(Value.HI);
            }
        }
    }

    @Override
    public void zed()
    {
        super.zed();
        if (qVal != null)
        {
            int size = qVal.size();
            qVal.clear();
            for (int i = 0; i < size; i++)
            {
                qVal.add(Value.Z);
            }
        }
    }
}
