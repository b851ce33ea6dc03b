/*
 * Computes each of four outputs from its own boolean expression of the four inputs, parsed by
 * recursive descent: or calls xor, xor calls and, and calls not, which handles negation, brackets,
 * constants and inputs. The parse works through three shared fields: the expression, the read
 * position and the packed inputs. evaluate sets these before each run, so two evaluations must not
 * overlap. Expressions are checked at load and evaluated again on every process.
 */
package Parts;

import java.util.ArrayList;

import Base.CompType;
import Base.Global;

/**
 * Drives O0-O3 by loaded expressions of I0-I3, one a line such as "O1 = (I0 & !I1) | I2 ^ I3".
 * Operators from the tightest: ! (not), & (and), ^ (xor), | (or); parentheses, 0 and 1 as in C.
 * An output without an expression is LO.
 */
public class MBoolean extends DataPart {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Load"};
    private String[] expressions = new String[4];
    private String expr;
    private int pos;
    private int in;

    public MBoolean(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "MBoolean", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        tag = Global.Boolean;
        ext = Global.BooleanFileExt;
    }

    public MBoolean(int nId) {
        this(nId, "MBoolean", 0, 0, 4, 4);
    }

    /**
     * Each expression is checked once here, so a malformed one is refused at load.
     */
    @Override
    protected void setData(ArrayList<String> lines) throws Exception {
        String[] e = new String[4];
        for (String s : lines) {
            // Spaces are removed before splitting, so "O1 = I0" equals "O1=I0". "O1==I0" and "O1="
            // both fail the two-part check.
            String[] side = s.replace(" ", "").split("=");
            if (side.length != 2 || !side[0].matches("O[0-3]")) {
                throw new Exception("Bad line: " + s);
            }
            // A later line for the same output replaces the earlier one.
            e[side[0].charAt(1) - '0'] = side[1];
            // Evaluating with inputs 0 only checks the syntax: the value is dropped, and a
            // malformed expression throws.
            evaluate(side[1], 0);
        }
        // The expressions are installed only after every line passes, so a refused file keeps the
        // old ones. Outputs with no line stay null.
        expressions = e;
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        int out = 0;
        for (int i = 0; i < 4; i++) {
            if (expressions[i] != null) {
                try {
                    // Bit i takes the result of expression i: with O0=I0, O2=1 and inputs 1, the
                    // result is 5.
                    out |= evaluate(expressions[i], in) << i;
                } catch (Exception e) {
                    Global.sb.setCompName(e.getMessage());
                }
            }
        }
        return out;
    }

    /**
     * The value, 0 or 1, of a spaceless expression for the inputs packed in inputs.
     */
    int evaluate(String expression, int inputs) throws Exception {
        expr = expression;
        pos = 0;
        in = inputs;
        int v = or();
        // or stops at the first character it cannot use, so anything left over, such as the ) in
        // "I0)", is an error.
        if (pos != expr.length()) {
            throw new Exception("Bad expression: " + expr);
        }
        return v;
    }

    private boolean take(char c) {
        if (pos < expr.length() && expr.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private int or() throws Exception {
        int v = xor();
        while (take('|')) {
            v |= xor();
        }
        return v;
    }

    private int xor() throws Exception {
        int v = and();
        while (take('^')) {
            v ^= and();
        }
        return v;
    }

    private int and() throws Exception {
        int v = not();
        while (take('&')) {
            v &= not();
        }
        return v;
    }

    private int not() throws Exception {
        if (take('!')) {
            // 1 - v negates a 0 or a 1, so "!!I0" gives I0.
            return 1 - not();
        }
        if (take('(')) {
            int v = or();
            if (!take(')')) {
                throw new Exception("Missing ) in: " + expr);
            }
            return v;
        }
        if (take('0')) {
            return 0;
        }
        if (take('1')) {
            return 1;
        }
        // Only I0 to I3 are accepted; "I4" or a lone "I" throws.
        if (take('I') && pos < expr.length() && expr.charAt(pos) >= '0' && expr.charAt(pos) <= '3') {
            // Picks the input's bit: I2 with inputs 5 (binary 0101) gives 1.
            return (in >> (expr.charAt(pos++) - '0')) & 1;
        }
        throw new Exception("Bad expression: " + expr);
    }
}
