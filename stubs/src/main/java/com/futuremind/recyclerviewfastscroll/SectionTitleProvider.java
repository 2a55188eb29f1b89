/*
 * Replacement for recyclerview fast scroll (com.futuremind.recyclerviewfastscroll, not served): an
 * adapter that names the section of a position, shown in the scroller's bubble.
 */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
