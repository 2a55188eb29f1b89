package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.utils.IntentUtils;

/**
 * Document rows (adapter_item_document) of a guide item; a tap opens the document's address.
 */
public class DocumentsAdapter {

    /**
     * Bound with ButterKnife.bind(holder, row).
     */
    public static class DocumentViewHolder {
        @BindView(R.id.document_title) TextView mTitle;

        public DocumentViewHolder() {
        }
    }

    /**
     * The opening is reported when a KeenHelper is given.
     */
    public static void bindDocumentView(DocumentViewHolder holder, FileItem document, Context context,
                                        KeenHelper keenHelper) {
        holder.mTitle.setText(TextUtils.isEmpty(document.title) ? document.url : document.title);
        holder.mTitle.setOnClickListener(v -> {
            if (keenHelper != null) {
                keenHelper.reportObjectDetails(null, document.type, document.id, null, "document");
            }
            IntentUtils.openBrowser(context, document.url);
        });
    }
}
