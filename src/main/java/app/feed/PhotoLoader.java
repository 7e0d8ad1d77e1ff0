/*
 * An endless worker loop that takes pending photos from PhotoCache one at a time, oldest first.
 * Each is fetched from the photo service URL at its type's size scaled by pixelScale, and the
 * bytes are stored through updateCacheItem. If the fetch throws, returns too few bytes, or the
 * cache rejects them, the same photo is requested through GameController.connection. Every pass
 * sleeps 10 ms, whether or not it did work.
 */
package app.feed;

import vip.game.biggroup.GameController;
import vip.game.biggroup.NetUtils;

public class PhotoLoader implements Runnable {

    @Override
    public void run() {
        boolean failed = false;
        while (true) {
            if (PhotoCache.getInstance().pendingItems.size() > 0) {
                CacheItem item = (CacheItem) PhotoCache.getInstance().pendingItems.get(0);
                // The item is removed before fetching, so a failure never leaves it in the queue;
                // the connection request takes over.
                PhotoCache.getInstance().pendingItems.remove(0);
                CacheItem updated;
                /* xử lý request */
                failed = false;
                /* lấy kích thước ảnh theo dimension type rồi nhân với hệ số tỉ lệ */
                short dimensions[] = PhotoCache.getDimensionByType(item.type);
                // The compound assignment narrows back to short. For example, 100 at pixelScale
                // 1.5 becomes 150.
                dimensions[0] *= GameController.pixelScale;
                dimensions[1] *= GameController.pixelScale;
                try {
                    byte[] bytes = NetUtils.getBytesFromURL(GameController.photoServiceUrl + String.format("?photo_node_id=%d&dimension_type=%d&width=%d&height=%d", item.itemId, item.type, dimensions[0], dimensions[1]));
                    /* cập nhật ảnh vào cache */
                    if (bytes != null && bytes.length > 13) {
                        updated = PhotoCache.getInstance().updateCacheItem(bytes);
                        if (updated == null) {
                            failed = true;
                        }
                    } else {
                        failed = true;
                    }
                } catch (Exception e) {
                    // Only exceptions raise photoErrorCount; short or rejected responses do not.
                    GameController.photoErrorCount++;
                    failed = true;
                }
                if (failed) {
                    /* lỗi thì gửi yêu cầu lấy ảnh qua kết nối */
                    GameController.connection.sendGetPhotoReq(item.itemId, item.type, dimensions[0], dimensions[1]);
                }
            }
            /* luôn luôn nghỉ 10 millis */
            try {
                // An interrupt is swallowed and the loop continues, so run never returns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }
}
