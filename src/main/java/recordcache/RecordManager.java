/*
 * Reads and saves stored records in one MMKV store named "record", looking voice records up by int
 * id and image, paper and epub records by IssueInfo. Each record method first makes sure the
 * single shared handler field holds the implementation it needs, creating one by reflection, then
 * delegates to it; the methods are synchronized so one call's swap cannot interleave with
 * another's use.
 */
package recordcache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.raldavan.model.IssueInfo;
import com.raldavan.model.v5.RecordModel;
import com.raldavan.presenter.cache.record.impl.EpubLocalRecImpl;
import com.raldavan.presenter.cache.record.impl.ImgLocalRecImpl;
import com.raldavan.presenter.cache.record.impl.PaperLocalRecImpl;
import com.raldavan.presenter.cache.record.impl.VoiceLocalRecImpl;
import com.tencent.mmkv.MMKV;

public class RecordManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile RecordManager instance;
    /**
     * Holds whichever implementation the last call installed; it starts null and is replaced only
     * when a call needs another type.
     */
    private LocalRecord handler;
    private MMKV mmkv = MMKV.mmkvWithID("record");

    private RecordManager() {

    }

    public static RecordManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns audio ID and duration only for a voice bean with a non-empty audio ID; any other
     * result, or a failure to create the handler, gives null.
     */
    @Nullable
    public synchronized RecordModel getVoiceRecord(int id) {
        try {
            if (!(handler instanceof VoiceLocalRecImpl)) {
                handler = VoiceLocalRecImpl.class.newInstance();
            }
            Object r = handler.request(mmkv, id);
            if (r instanceof VoiceLocalRecImpl.VoiceRecordBean) {
                String audioId = ((VoiceLocalRecImpl.VoiceRecordBean) r).getAudioId();
                long duration = ((VoiceLocalRecImpl.VoiceRecordBean) r).getDuration();
                if (!TextUtils.isEmpty(audioId)) {
                    return new RecordModel(audioId, duration);
                }
            }
        } catch (IllegalAccessException | InstantiationException e) {
            // do nothing
        }
        return null;
    }

    @Nullable
    public synchronized <T> RecordModel getRecord(Integer contentType, IssueInfo issue) {
        try {
            // No content type (DetailActivity asks for any record) matches none of the types below.
            if (contentType == null) contentType = 0;
            // Codes 1, 3 and 2 pick the image, epub and paper handlers; any other code leaves the
            // handler unchanged, so the lookup goes to whatever non-voice handler is already
            // installed, or returns null if there is none.
            if (contentType == 1) {
                if (!(handler instanceof ImgLocalRecImpl)) {
                    handler = ImgLocalRecImpl.class.newInstance();
                }
            } else if (contentType == 3) {
                if (!(handler instanceof EpubLocalRecImpl)) {
                    handler = EpubLocalRecImpl.class.newInstance();
                }
            } else if (contentType == 2) {
                if (!(handler instanceof PaperLocalRecImpl)) {
                    handler = PaperLocalRecImpl.class.newInstance();
                }
            }
            if (handler != null && !(handler instanceof VoiceLocalRecImpl)) {
                Object r = handler.request(mmkv, issue);
                // The bean's class decides the result: image yields type 1 with its page, epub
                // type 3 only with both IDs non-empty, and paper type 2 only with a non-empty
                // article ID.
                if (r instanceof ImgLocalRecImpl.ImgRecordBean) {
                    return new RecordModel(1, ((ImgLocalRecImpl.ImgRecordBean) r).getPage());
                } else if (r instanceof EpubLocalRecImpl.EpubRecordBean) {
                    String chapterId = ((EpubLocalRecImpl.EpubRecordBean) r).getChapterId();
                    String sentenceId = ((EpubLocalRecImpl.EpubRecordBean) r).getSentenceId();
                    if (!TextUtils.isEmpty(chapterId) && !TextUtils.isEmpty(sentenceId)) {
                        return new RecordModel(3, chapterId, sentenceId);
                    }
                } else if (r instanceof PaperLocalRecImpl.PaperRecordBean) {
                    String articleId = ((PaperLocalRecImpl.PaperRecordBean) r).getArticleId();
                    if (!TextUtils.isEmpty(articleId)) {
                        return new RecordModel(2, articleId);
                    }
                }
            }
        } catch (IllegalAccessException | InstantiationException e) {
            // do nothing
        }
        return null;
    }

    /**
     * The runtime class of obj picks the handler; null or any other class keeps the current one
     * and still hands it obj. The save result is dropped and reflection failures are ignored.
     */
    public synchronized <Z, M> void saveRecord(Z z, M obj) {
        try {
            if (obj instanceof EpubLocalRecImpl.EpubRecordBean) {
                if (!(handler instanceof EpubLocalRecImpl)) {
                    handler = EpubLocalRecImpl.class.newInstance();
                }
            } else if (obj instanceof ImgLocalRecImpl.ImgRecordBean) {
                if (!(handler instanceof ImgLocalRecImpl)) {
                    handler = ImgLocalRecImpl.class.newInstance();
                }
            } else if (obj instanceof PaperLocalRecImpl.PaperRecordBean) {
                if (!(handler instanceof PaperLocalRecImpl)) {
                    handler = PaperLocalRecImpl.class.newInstance();
                }
            } else if (obj instanceof VoiceLocalRecImpl.VoiceRecordBean) {
                if (!(handler instanceof VoiceLocalRecImpl)) {
                    handler = VoiceLocalRecImpl.class.newInstance();
                }
            }
            if (handler != null) {
                handler.save(mmkv, z, obj);
            }
        } catch (IllegalAccessException | InstantiationException e) {
            // do nothing
        }
    }
}
