package hec2.ssp.model.dft;

/**
 * Two values kept together.
 *
 * @param <A> the type of the first value
 * @param <B> the type of the second value
 */
public final class Pair<A, B>
{
	private final A _first;
	private final B _second;

	private Pair(A first, B second)
	{
		_first = first;
		_second = second;
	}

	/**
	 * @return a pair of the two values
	 */
	public static <A, B> Pair<A, B> of(A first, B second)
	{
		return new Pair<>(first, second);
	}

	public A getFirst()
	{
		return _first;
	}

	public B getSecond()
	{
		return _second;
	}
}
