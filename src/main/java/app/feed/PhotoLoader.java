package app.feed;

import vip.game.biggroup.GameController;
import vip.game.biggroup.NetUtils;

/**
 * Endless background loop that takes the oldest pending photo, fetches it over HTTP, and falls
 * back to the connection request on any failure.
 */
public class PhotoLoader implements Runnable {

    @Override
    public void run() {
        boolean _error = false;
        while (true) {
            PhotoCache.getInstance().pendingItems.size();
            if (PhotoCache.getInstance().pendingItems.size() > 0) {
                CacheItem _item = (CacheItem) PhotoCache.getInstance().pendingItems.get(0);
                PhotoCache.getInstance().pendingItems.remove(0);
                CacheItem _new_item;
                /* xử lý request */
                _error = false;
                /* lấy kích thước ảnh theo dimension type rồi nhân với hệ số tỉ lệ */
                short _dimension_slot[] = PhotoCache.getDimensionByType(_item.type);
                // Compound assignment narrows the scaled result back to short.
                _dimension_slot[0] *= GameController.pixelScale;
                _dimension_slot[1] *= GameController.pixelScale;
                try {
                    byte[] _bytes = NetUtils.getBytesFromURL(GameController.photoServiceUrl + String.format("?photo_node_id=%d&dimension_type=%d&width=%d&height=%d", _item.itemId, _item.type, _dimension_slot[0], _dimension_slot[1]));
                    /* cập nhật ảnh vào cache */
                    if (_bytes != null && _bytes.length > 13) {
                        _new_item = PhotoCache.getInstance().updateCacheItem(_bytes);
                        if (_new_item == null) {
                            _error = true;
                        }
                    } else {
                        _error = true;
                    }
                } catch (Exception e) {
                    GameController.photoErrorCount++;
                    _error = true;
                }
                // Failures reuse the same scaled size. Only exceptions increment photoErrorCount.
                if (_error) {
                    /* lỗi thì gửi yêu cầu lấy ảnh qua kết nối */
                    GameController.connection.sendGetPhotoReq(_item.itemId, _item.type, _dimension_slot[0], _dimension_slot[1]);
                }
            }
            /* luôn luôn nghỉ 10 millis */
            try {
                // The loop sleeps 10 ms every pass, even when idle, so it does not spin.
                // Interrupts are ignored and the loop never exits.
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }
}
