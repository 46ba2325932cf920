package app.reflect;

import app.revenue.NativeLookup;

/**
 * Invokes static methods of a class that is looked up by name.
 */
public abstract class ReflectionBridge
{
    public static final String pairMethod = NativeLookup.decode(new byte[]{}, new byte[]{});
    public static final String singleMethod = NativeLookup.decode(new byte[]{}, new byte[]{});
    public static final String targetClass = NativeLookup.decode(new byte[]{}, new byte[]{});

    /**
     * Invokes a static method with a single string argument.
     *
     * @param arg String argument
     * @throws RuntimeException If invocation fails
     */
    public static void invokeSingle(String arg)
    {
        try
        {
            Class.forName(targetClass).getMethod(singleMethod, String.class).invoke(null, arg);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Invokes a static method with two string arguments.
     *
     * @param a First string argument
     * @param b Second string argument
     * @throws RuntimeException If invocation fails
     */
    public static void invokePair(String a, String b)
    {
        try
        {
            Class.forName(targetClass).getMethod(pairMethod, String.class, String.class).invoke(null, a, b);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
