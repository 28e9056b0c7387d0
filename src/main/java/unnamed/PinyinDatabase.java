/*
 * Builds one pinyin4j Trie during static initialization from the bundled Unicode-to-Hanyu-Pinyin
 * table and the multi-pinyin table, extends it, and exposes it as trieHolder.value.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.sourceforge.pinyin4j.multipinyin.Trie;

public abstract class PinyinDatabase {

    public static final TaskQueue trieHolder;

    static {
        TaskQueue holder = new TaskQueue(6);
        holder.value = null;
        try {
            Trie local = new Trie();
            // The Trie is stored before loading, so an IOException from either load leaves a
            // partly loaded Trie in the holder once the stack trace is printed.
            holder.value = local;
            local.load(new BufferedInputStream(ResourceLoader.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt")));
            ((Trie) holder.value).loadMultiPinyin(new BufferedInputStream(ResourceLoader.class.getResourceAsStream("/pinyindb/multi_pinyin.txt")));
            ((Trie) holder.value).loadMultiPinyinExtend();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        trieHolder = holder;
    }
}
