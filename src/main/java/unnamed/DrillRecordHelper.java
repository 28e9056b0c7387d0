package unnamed;

import com.zensavan.fsk.met.Json;

import java.util.List;

/**
 * Keeps the answered questions of an oral arithmetic drill, in order.
 */
public final class DrillRecordHelper {

    public static void saveRecord(List<Json> drillRecord, Json record) {
        if (record != null) drillRecord.add(record);
    }
}
