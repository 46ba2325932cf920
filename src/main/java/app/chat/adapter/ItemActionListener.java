package app.chat.adapter;

import tasks2.ConversionTask;

/**
 * Per-row actions on a conversion task: cancel, open or rename.
 */
public interface ItemActionListener {
    void onItemCancel(ConversionTask conversionTask);

    void onItemOpen(ConversionTask conversionTask);

    void onItemRename(ConversionTask conversionTask);
}
