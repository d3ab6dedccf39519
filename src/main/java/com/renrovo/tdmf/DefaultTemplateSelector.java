/*
 * Selects the same template ID for every item and row; the ID is fixed when the selector is built.
 */
package com.renrovo.tdmf;

import com.renrovo.tdmf.interfaces.ITemplateSelector;

public class DefaultTemplateSelector implements ITemplateSelector<Object> {

    private int templateId;

    public DefaultTemplateSelector(int templateId) {
        this.templateId = templateId;
    }

    @Override
    public int templateFor(Object item, int row) {
        return templateId;
    }

}
