package com.renrovo.tdmf;

import com.renrovo.tdmf.interfaces.ITDMFCombiner;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends a next page to the current message by section ID: items of a known section follow the
 * current ones, new sections come last. The "paging" section is taken from the next page alone,
 * so it always names the page after it. Builds new sections and a new message.
 */
public class IncrementalDataCombiner implements ITDMFCombiner {

    @Override
    public TDMFMessage combine(TDMFMessage current, TDMFMessage next) {
        List<Section> sections = new ArrayList<Section>();
        for (Section section : current.Sections) {
            Section more = next.getSection(section.ID);
            if (IncrementalDataProvider.PAGING.equals(section.ID))
                section = more;
            else if (more != Section.empty)
                section = append(section, more);
            if (section != Section.empty)
                sections.add(section);
        }
        for (Section section : next.Sections)
            if (current.getSection(section.ID) == Section.empty)
                sections.add(section);

        TDMFMessage combined = new TDMFMessage();
        combined.ID = current.ID;
        combined.Version = current.Version;
        combined.BuildDate = current.BuildDate;
        combined.Sections = sections.toArray(new Section[sections.size()]);
        return combined;
    }

    private static Section append(Section section, Section more) {
        Section result = new Section();
        result.ID = section.ID;
        result.Type = section.Type;
        result.Title = section.Title;
        result.Items = new Item[section.Items.length + more.Items.length];
        System.arraycopy(section.Items, 0, result.Items, 0, section.Items.length);
        System.arraycopy(more.Items, 0, result.Items, section.Items.length, more.Items.length);
        return result;
    }
}
