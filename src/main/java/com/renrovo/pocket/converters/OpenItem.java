package com.renrovo.pocket.converters;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.pocket.App;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;

import java.util.Locale;

/**
 * Turns the bound Item into a command that runs it through the executor. The command ignores its
 * own parameter, since views execute it with null. The context is the converter parameter, or else
 * the current one.
 */
public class OpenItem implements IValueConverter {

    private final ITDMFItemExecutor executor;

    public OpenItem(ITDMFItemExecutor executor) {
        this.executor = executor;
    }

    @Override
    public Object convert(final Object value, Class<?> targetType, final Object parameter, Locale culture) {
        return new ICommand() {
            @Override
            public void execute(Object ignored) {
                String context = parameter != null ? (String) parameter
                        : App.getInstance().getService(INavigationManager.class).getCurrentContext();
                executor.execute((Item) value, context);
            }

            @Override
            public boolean canExecute(Object ignored) {
                return value instanceof Item && !((Item) value).isEmpty();
            }
        };
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
