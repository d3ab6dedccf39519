/*
 * Holds the Pair value type, which combineLatest uses to emit both sides together.
 */
package com.renrovo.reactive;

/** Value tuples. */
public final class Tuple {
	private Tuple() {
	}

	/** Two values, equal when both values are equal. */
	public static class Pair<A, B> {
		private final A first;
		private final B second;

		public Pair(A first, B second) {
			this.first = first;
			this.second = second;
		}

		public A getFirstValue() {
			return first;
		}

		public B getSecondValue() {
			return second;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Pair))
				return false;
			Pair<?, ?> other = (Pair<?, ?>) o;
			// Fields are compared null-safely, and instanceof ignores type arguments, so any two
			// Pairs with equal fields are equal.
			return (first == null ? other.first == null : first.equals(other.first))
					&& (second == null ? other.second == null : second.equals(other.second));
		}

		@Override
		public int hashCode() {
			// Consistent with equals, with a null field counting as 0; e.g. Pair(null, null)
			// hashes to 0.
			return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
		}

		@Override
		public String toString() {
			return "(" + first + ", " + second + ")";
		}
	}
}
