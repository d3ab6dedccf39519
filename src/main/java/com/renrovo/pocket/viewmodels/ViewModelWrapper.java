package com.renrovo.pocket.viewmodels;

/**
 * Data context of one home row: the source Section and what its projection made of it.
 */
public class ViewModelWrapper {

    private final Object source;
    private final Object data;

    public ViewModelWrapper(Object source, Object data) {
        this.source = source;
        this.data = data;
    }

    public Object getSource() {
        return source;
    }

    public Object getData() {
        return data;
    }
}
