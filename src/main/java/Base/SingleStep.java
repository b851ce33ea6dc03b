/*
 * Class loader whose parent is the loader of SingleStep. loadClass returns an already loaded
 * class, or a class the system loader finds. Failing both, and only when asked for the empty name,
 * it defines every class packed in the records of in under the prefix name.
 */
package Base;

public class SingleStep extends ClassLoader {

    public byte[] in;
    public String name;

    public  SingleStep() {
        super(SingleStep.class.getClassLoader());
    }

    public SingleStep(byte[] in,String name) {
        this();
        this.in = in;
        this.name = name;
    }

    @Override
    public synchronized Class loadClass(String name) throws ClassNotFoundException {
        Class clazz;
        if ((clazz = findLoadedClass(name)) != null) {
            return (clazz);
        }
        try {
            clazz = findSystemClass(name);
            return (clazz);
        } catch (Exception e) {
            // For an empty name, each record name loses .class and gains the prefix; for example,
            // A.class under prefix P becomes P.A. The call then returns null.
            if(name.equals("")) {
            if(in == null) {
                return null;
            }

            Record rec = new Record(in);
            while(rec.read()== true) {
                String fileName = rec.name;
                fileName = fileName.replace(".class", "");
                fileName = fileName.trim();
                fileName = this.name + "." + fileName;
                if(findLoadedClass(fileName) == null) {
                    defineClass(fileName, rec.data, 0, rec.size);
                }
            }
            }
        }
        return null;
    }
}
