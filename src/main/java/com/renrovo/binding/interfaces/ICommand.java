package com.renrovo.binding.interfaces;

/** An action a view runs with a parameter (an item or null). */
public interface ICommand {
	/** Never executable; does nothing. */
	ICommand empty = new ICommand() {
		@Override
		public void execute(Object parameter) {
		}

		@Override
		public boolean canExecute(Object parameter) {
			return false;
		}
	};

	void execute(Object parameter);

	boolean canExecute(Object parameter);
}
