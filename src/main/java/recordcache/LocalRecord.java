/*
 * Stores an object under a key in a given MMKV store and requests it back.
 */
package recordcache;

import com.tencent.mmkv.MMKV;

public interface LocalRecord<Z, M> {
    boolean save(MMKV mmkv, Z z, M obj);

    M request(MMKV mmkv, Z z);
}
