/*
 * Declares the two listener interfaces that database loads report through, each passing an error
 * code with a message list or a catalog.
 */
package com.raldavan.db;

import com.raldavan.model.CatalogModel;
import com.raldavan.model.MessageModel;

import java.util.List;

public final class DbCallbacks {

    public interface MessageListCallback {
        /**
         * มื่อการโหลดข้อความเสร็จสิ้น
         */
        void onMessages(int err, List<MessageModel> list);
    }

    /**
     * เรียกกลับสำหรับการโหลดรายการเนื้อหา
     */
    public interface CatalogCallback {
        /**
         * มื่อการโหลดเนื้อหาเสร็จสิ้น
         */
        void onCatalog(int err, CatalogModel catalog);
    }
}
