package com.welderex.wear;

/**
 * What a family member row hands to its screen: the row at position was tapped for editing.
 */
public interface MemberActionListener {
    void editClicked(int position);
}
