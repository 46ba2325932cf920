/*
 * Callbacks for a conversion row; ItemActionClickListener calls only onItemCancel and onItemOpen.
 */
package app.chat.adapter;

import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;

public interface ItemActionListener {
    void onItemCancel(ConvertSpec conversionTask);

    void onItemOpen(ConvertSpec conversionTask);

    void onItemRename(ConvertSpec conversionTask);
}
