package com.brivivel.android.app.utils;

/**
 * An adapter whose rows fall into titled sections, so a list can keep the title of the section
 * at its top pinned (StickyHeaderLayout).
 */
public interface StickyHeaderSectionIndexer {
    /** The title of the section that holds the row at this adapter position. */
    String getSectionTitle(int position);

    /** True when the row at this position is a section's own header row. */
    boolean isSectionHeader(int position);
}
