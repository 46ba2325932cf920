package app.home;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

/**
 * All three kinds behave the same. The function must be a Function2 whose result is a
 * Number, and the sign of its intValue orders the pair.
 */
public final class FunctionComparator implements Comparator
{
	public final int kind;
	public final Function2 function;

	public FunctionComparator(int kind, Function2 function2)
	{
		this.kind = kind;
		this.function = function2;
	}

	@Override
	public final int compare(Object obj, Object obj2) {
		switch(this.kind)
		{
			case 0:
				return ((Number)this.function.invoke(obj, obj2)).intValue();
			case 1:
				return ((Number)this.function.invoke(obj, obj2)).intValue();
			default:
				return ((Number)this.function.invoke(obj, obj2)).intValue();
		}
	}
}
