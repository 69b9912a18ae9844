// Stand-in for AlertView (not served by any registry): callback for a row click; position is the item index, -1 for cancel.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
