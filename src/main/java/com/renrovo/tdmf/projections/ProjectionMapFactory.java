package com.renrovo.tdmf.projections;

import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Projects a section's items through every registered projection, so a layout reaches e.g.
 * Sections.content.List or Sections.content.First.
 */
public class ProjectionMapFactory implements IProjectionMapFactory {

    private final ProjectionService projections;

    public ProjectionMapFactory(ProjectionService projections) {
        this.projections = projections;
    }

    @Override
    public Map<String, Object> mapFor(Section section) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (String name : projections.getNames())
            map.put(name, projections.projectionFor(name).project(section.getItems()));
        return map;
    }
}
