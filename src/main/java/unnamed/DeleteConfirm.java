package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataPinYinTable;

/**
 * Answer of a delete question (AiAlert.showAskAlert with result 1 for the delete button and -1
 * for cancel). kind 0: a pinyin record of "my pinyin" (holder AppEventHub); kind 1: a looked-up
 * entry of "my words" (holder WordsDataHolder). 1 deletes the record by its id and shows the list
 * again; any answer closes the alert and ends this observer. The alert model keeps its last
 * value, which reaches a new observer at once: that stale answer is skipped.
 */
public final class DeleteConfirm implements Observer<Object> {

    public final AiAlert alert;
    public final Object holder;
    public final int id;
    public final int kind;
    public boolean skipStale;

    public DeleteConfirm(AiAlert alert, Object holder, int id, int kind) {
        this.alert = alert;
        this.holder = holder;
        this.id = id;
        this.kind = kind;
        this.skipStale = AiAlert.alertModel.getAlerts().getValue() != null;
    }

    @Override
    public void onChanged(Object value) {
        if (skipStale) {
            skipStale = false;
            return;
        }
        if (!(value instanceof Integer)) return;
        MutableLiveData<Object> alerts = AiAlert.alertModel.getAlerts();
        alerts.removeObserver(this);
        alert.dis();
        if ((Integer) value != 1) return;
        switch (kind) {
            case 0: {
                AppEventHub hub = (AppEventHub) holder;
                hub.pinYinTable.del(id);
                hub.refresh();
                break;
            }
            default: {
                WordsDataHolder words = (WordsDataHolder) holder;
                words.cacheTable.deleteDict("pyb_id", id);
                words.refresh();
                break;
            }
        }
    }
}
