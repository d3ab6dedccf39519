/*
 * Turns a section into the object configured for its type. The section's Type is looked up in the
 * name map. The name "Section" returns the section itself. Any other name is resolved through the
 * projection provider and applied to the section's items as a list.
 */
package com.renrovo.pocket.projections;

import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.interfaces.IProjectionProvider;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

import java.util.Arrays;
import java.util.Map;

public class HomeSectionProjection implements ITDMFProjection<Section> {

    /**
     * Maps a section Type to a projection name. The field is public, so replacing or editing the
     * map changes later projections.
     */
    public Map<String, String> projections;
    private IProjectionProvider projectionProvider;

    public HomeSectionProjection(Map<String, String> projections, IProjectionProvider projectionProvider) {
        this.projections = projections;
        this.projectionProvider = projectionProvider;
    }

    @Override
    public Object project(Section section) {
        // Sections with no items and types missing from the map both project to null.
        if (section.Items.length > 0) {
            String projectionName = projections.get(section.Type);
            if (projectionName != null) {
                if (projectionName.equals("Section"))
                    return section;
                ITDMFProjection projection = projectionProvider.projectionFor(projectionName);
                return projection.project(Arrays.asList(section.Items));
            }
            else {
                return null;
            }
        }
        return null;
    }
}
