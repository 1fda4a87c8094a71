/*
 * Turns text into spoken audio through a producer–consumer pipeline. addText splits text into
 * chunks keyed by their MD5 and queues them. A producer loop downloads each chunk as an MP3 into
 * the ttsCache folder, and a consumer loop plays the files one at a time, blocking on a lock
 * condition until each segment ends. rawTextMap ties each raw text key to its pending chunk keys:
 * end and error callbacks fire when a text's last chunk finishes, and start callbacks fire with
 * the raw key for each chunk. config must come before addText, start launches both loops, and stop
 * ends them so start can run them again.
 */
package cn.com.teldadex.tts;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.jcodeing.kmedia.AndroidMediaPlayer;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SpeakProcess implements ISpeaker {

    private static final String TAG = "SpeakProcess";
    /**
     * Template for the speech request; requestVoice fills the braced placeholders and appends the
     * signing parameters after the text.
     */
    private static final String VOICE_API = "https://api.tts-service.example/speech/sonification?vol={vol}&per={per}&provider={provider}&spd={spd}&instanceId={instanceId}&text={text}";
    /**
     * Two threads, one for the producer loop submitted by prepare and one for the consumer loop
     * submitted by start.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(2);
    private final AndroidMediaPlayer androidMediaPlayer = new AndroidMediaPlayer();
    /**
     * Raw text MD5 mapped to the chunk keys of that text not yet finished; an entry is removed
     * when its list empties.
     */
    private final Map<String, List<String>> rawTextMap = new ArrayMap<>();
    /**
     * Chunks waiting for download as (chunk key, chunk text), filled by addText in split order and
     * drained by the producer.
     */
    private final LinkedBlockingQueue<Pair<String, String>> textQueue = new LinkedBlockingQueue<>();
    /**
     * Downloaded chunks as (chunk key, (chunk text, file path)); with capacity 5 the producer
     * blocks in put once five files wait unplayed, so downloads run at most five ahead of
     * playback.
     */
    private final LinkedBlockingQueue<Pair<String, Pair<String, String>>> voiceBlockQueue = new LinkedBlockingQueue<>(5);
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    // Set under the lock when the playing segment ends or fails or the queue is cleared.
    private boolean segmentOver;
    /**
     * Keeps a second start call from launching another pair of loops until stop clears it.
     */
    private final AtomicBoolean isStart = new AtomicBoolean(false);
    /**
     * Both loops keep running only while this is set; prepare sets it and stop clears it.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    // Advanced by stop, so loops submitted by an earlier start end on their next check.
    private final AtomicInteger runGeneration = new AtomicInteger();
    /**
     * Set by clearQueue and cleared by addText; while set, the consumer discards every block it
     * takes, including ones the producer finished after the clear.
     */
    private final AtomicBoolean isReset = new AtomicBoolean(false);
    private String mInstanceId;
    private String mUserId;
    private TTSConfig mConfig;
    private OkHttpClient okHttpClient;
    private Future<?> consumptionSubmit;
    private Future<?> productionSubmit;
    // 0: idle/reset, 1: playing, 2: paused, 3: segment finished
    private int status = 0;
    private ISpeakListener iSpeakListener;
    private final HeaderInterceptor headerInterceptor;

    /**
     * Deletes audio cached by any earlier run, then builds a client with the header interceptor at
     * network level and two retries at application level, with OkHttp's own connection retry
     * turned off.
     */
    public SpeakProcess(Application application) {
        Utils.init(application);
        clearCache();
        headerInterceptor = new HeaderInterceptor();
        okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(headerInterceptor)
                .addInterceptor(new RetryInterceptor(2))
                .retryOnConnectionFailure(false).build();
    }

    /**
     * Finds the raw text whose chunk list holds textKey and removes one occurrence; returns the
     * raw key only when that list becomes empty, dropping the entry. Example: raw R with chunks
     * [a, b] gives null for a, then R for b. Identical chunk text gives duplicate keys, and each
     * end removes one of them. A key in no list returns null.
     */
    private synchronized String checkRawTextEnd(String textKey) {
        String rawTextKey = null;
        for (Map.Entry<String, List<String>> entry : rawTextMap.entrySet()) {
            if (entry.getValue().contains(textKey)) {
                rawTextKey = entry.getKey();
                break;
            }
        }
        if (rawTextKey != null) {
            List<String> textKeyList = rawTextMap.get(rawTextKey);
            if (textKeyList == null) {
                rawTextMap.remove(rawTextKey);
                return rawTextKey;
            } else {
                textKeyList.remove(textKey);
                if (textKeyList.isEmpty()) {
                    rawTextMap.remove(rawTextKey);
                    return rawTextKey;
                }
            }
        }
        return null;//未做播放回调: 全部音频均未播放完成;
    }

    /**
     * Looks up the raw text owning a chunk without changing the map, used to report a start.
     */
    private synchronized String checkRawTextPlaying(String textKey) {
        for (Map.Entry<String, List<String>> entry : rawTextMap.entrySet()) {
            if (entry.getValue().contains(textKey))
                return entry.getKey();
        }
        return null;
    }

    /**
     * Builds the signing parameters: purpose, time in whole seconds, identity as
     * instanceId-0-userId-0, and sign as the lowercase MD5 of local-time fields, identity, purpose
     * and salt joined in the fixed format order.
     */
    private HashMap<String, String> getTTSignMap() {
        long systemClock = System.currentTimeMillis();
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("purpose", "1");
        signMap.put("time", String.valueOf(systemClock / 1000));
        signMap.put("identity", mInstanceId + "-0-" + mUserId + "-0");

        Calendar calendar = Calendar.getInstance();
        // The calendar is set from the truncated seconds value, so the fields in the sign match
        // the time parameter sent; Calendar uses the device's default time zone.
        calendar.setTimeInMillis(Long.parseLong(signMap.get("time")) * 1000);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // %02d pads to two digits, so second 7 gives "07", while year and the identity text go in
        // unpadded.
        String sign = String.format(Locale.ROOT,
                "%02d%d%02d%02d%s%s%s%02d%02d%02d",
                second, year, day, minute, signMap.get("identity"), signMap.get("purpose"),
                "YOUR_SIGN_SALT", month, minute, hour);
        signMap.put("sign", EncryptUtils.encryptMD5ToString(sign).toLowerCase(Locale.ROOT));
        return signMap;
    }

    /**
     * Resets the shared player, wires its listeners to the callback with the chunk key, then
     * prepares asynchronously. The prepared listener reports playing, sets status 1 and starts;
     * completion sets status 3; an error resets the player. An IOException from setDataSource is
     * reported as a play error at once.
     */
    private void playVoice(Pair<String, Pair<String, String>> voicePair, IPlayCallback iPlayCallback) {
        try {
            androidMediaPlayer.reset();
            androidMediaPlayer.setOnCompletionListener(mp -> {
                status = 3;
                iPlayCallback.onPlayEnd(voicePair.first);
            });
            androidMediaPlayer.setOnErrorListener((mp1, what, extra, error) -> {
                status = 0;
                mp1.reset();
                iPlayCallback.onPlayError(voicePair.first);
                return false;
            });
            androidMediaPlayer.setOnPreparedListener(mp -> {
                iPlayCallback.onPlaying(voicePair.first);
                status = 1;
                androidMediaPlayer.start();
            });
            androidMediaPlayer.setDataSource(voicePair.second.second);
            androidMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            status = 0;
            iPlayCallback.onPlayError(voicePair.first);
        }
    }

    /**
     * Producer loop. Capturing the generation makes a loop left over from an earlier start exit on
     * its next check after stop.
     */
    private void prepare() {
        isRunning.set(true);
        final int generation = runGeneration.get();
        productionSubmit = executorService.submit(() -> {
            while (isRunning.get() && generation == runGeneration.get()) {
                try {
                    Log.e(TAG, "待转换队列长度：" + textQueue.size());
                    // take blocks until addText queues a chunk; cancel(true) from stop interrupts
                    // it, and the loop then finds its flags cleared.
                    Pair<String, Pair<String, String>> voiceBlock = requestVoice(textQueue.take());
                    // A failed download stops both loops, so start can run them again, and
                    // reports an error with an empty key.
                    if (voiceBlock == null) {
                        stop();
                        if (iSpeakListener != null) iSpeakListener.onSpeakError("");
                        return;
                    }
                    Log.e(TAG, "播放队列长度:" + voiceBlockQueue.size());
                    voiceBlockQueue.put(voiceBlock);
                    Log.e(TAG, "成功插入播放队列");
                } catch (IOException | InterruptedException e) {
                    Log.e(TAG, "prepare IOException" + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "prepare exception" + e.getMessage());
                    stop();
                    if (iSpeakListener != null) iSpeakListener.onSpeakError("");
                }
            }
        });
    }


    /**
     * Downloads one chunk. It succeeds only for a successful response whose Content-Type equals
     * audio/mpeg exactly, so a header with extra parameters does not match. The body is written to
     * ttsCache under the chunk key, so identical chunks share one file. Returns null on any other
     * response. The request is tagged with the chunk key.
     */
    @WorkerThread
    @Nullable
    private Pair<String, Pair<String, String>> requestVoice(Pair<String, String> textBlock) throws IOException {
        HashMap<String, String> signMap = getTTSignMap();
        StringBuilder paramsBuilder = new StringBuilder();
        // HashMap order decides the order of the appended signing parameters.
        for (String key : signMap.keySet()) {
            paramsBuilder.append("&").append(key).append("=").append(signMap.get(key));
        }
        String voiceApi = VOICE_API.replace("{text}", textBlock.second)
                .replace("{vol}", String.valueOf(mConfig.getDefVol()))
                .replace("{per}", mConfig.getPer())
                .replace("{provider}", mConfig.getProvider())
                .replace("{spd}", String.valueOf(mConfig.getDefSpd()))
                .replace("{instanceId}", mInstanceId) + paramsBuilder;
        Request request = new Request.Builder().url(RetrofitManager.resolve(voiceApi)).tag(textBlock.first).get().build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful() && "audio/mpeg".equals(response.header("Content-Type"))) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    InputStream inputStream = responseBody.byteStream();
                    File destinationFile = new File(com.blankj.utilcode.util.PathUtils.getExternalAppCachePath() + File.separator + "ttsCache", textBlock.first);
                    // false means the file is overwritten, not appended to.
                    FileIOUtils.writeFileFromIS(destinationFile, inputStream, false);
                    Log.e(TAG, "音频本地化成功");
                    return Pair.create(textBlock.first, Pair.create(textBlock.second, destinationFile.getAbsolutePath()));
                }
            }
            Log.e(TAG, "音频本地化失败");
        }
        return null;
    }

    private Queue<Pair<String, String>> split(String text) {
        // Clamps the configured size to 10..100 characters: 5 becomes 10, 300 becomes 100, 40
        // stays 40.
        int limit = Math.min(100, Math.max(10, mConfig.getMaxWords()));
        return splitSentence(text, limit);
    }

    /**
     * Splits on ASCII punctuation (\p{Punct}), appends a comma to each non-blank piece and packs
     * pieces greedily into chunks of at most limit characters. The builder never exceeds limit, so
     * subIndex is never negative. Example with limit 10 and "abc.defghijklmnop": "abc," goes in
     * the builder; the 14-character second piece fills it to "abc,defghi", and "jklmnop," becomes
     * its own chunk. Empty text yields an empty queue.
     */
    private Queue<Pair<String, String>> splitSentence(String text, int limit) {
        String[] sentenceList = text.split("\\p{Punct}");
        Queue<Pair<String, String>> result = new LinkedList<>();
        StringBuilder paragraphBuilder = new StringBuilder();
        for (String sentence : sentenceList) {
            if (TextUtils.isEmpty(sentence.trim())) {
                continue;
            }
            sentence += ",";
            int sentenceLength = sentence.length();
            int paragraphLength = paragraphBuilder.length();
            if (paragraphLength + sentenceLength > limit) {
                // An over-long piece first tops up the current chunk, then is cut into limit-sized
                // parts; a remainder of exactly limit leaves an empty string, which is not added.
                if (sentenceLength > limit) {
                    int subIndex = limit - paragraphLength;
                    paragraphBuilder.append(sentence.substring(0, subIndex));
                    String paragraph = paragraphBuilder.toString();
                    result.add(Pair.create(EncryptUtils.encryptMD5ToString(paragraph), paragraph));
                    paragraphBuilder.delete(0, paragraphBuilder.length());
                    String sentenceRemain = sentence.substring(subIndex);
                    boolean append;
                    do {
                        if (sentenceRemain.length() < limit) {
                            append = false;
                            if (sentenceRemain.length() > 0)
                                result.add(Pair.create(EncryptUtils.encryptMD5ToString(sentenceRemain), sentenceRemain));
                        } else {
                            append = true;
                            String paragraphPart = sentenceRemain.substring(0, limit);
                            result.add(Pair.create(EncryptUtils.encryptMD5ToString(paragraphPart), paragraphPart));
                            sentenceRemain = sentenceRemain.substring(limit);
                        }
                    } while (append);
                } else {
                    //把stringbuilder清空
                    if (paragraphBuilder.length() > 0) {
                        String paragraph = paragraphBuilder.toString();
                        result.add(Pair.create(EncryptUtils.encryptMD5ToString(paragraph), paragraph));
                        paragraphBuilder.delete(0, paragraphBuilder.length());
                    }
                    //往stringbuilder添加句子
                    paragraphBuilder.append(sentence);
                }
            } else
                paragraphBuilder.append(sentence);
        }
        // Flushes the last partial chunk.
        if (paragraphBuilder.length() > 0) {
            String paragraph = paragraphBuilder.toString();
            result.add(Pair.create(EncryptUtils.encryptMD5ToString(paragraph), paragraph));
            paragraphBuilder.delete(0, paragraphBuilder.length());
        }
        return result;
    }

    /**
     * Requires config first. The key is the MD5 of the whole text, so adding a text still pending
     * returns its key without queueing it again. Clearing isReset lets the consumer accept blocks
     * again after clearQueue.
     */
    @Override
    public synchronized String addText(@NonNull String text) {
        if (mConfig == null)
            throw new IllegalStateException("mConfig is null");
        isReset.set(false);
        String key = EncryptUtils.encryptMD5ToString(text);
        if (rawTextMap.containsKey(key))
            return key;
        Collection<Pair<String, String>> queue = split(text);
        List<String> ids = new ArrayList<>();
        for (Pair<String, String> tuple : queue)
            ids.add(tuple.first);
        rawTextMap.put(key, ids);
        textQueue.addAll(queue);
        return key;
    }

    @Override
    public void clearCache() {
        // Deletes the whole ttsCache folder; a queued block whose file is gone takes the
        // consumer's missing-file path.
        FileUtils.delete(new File(com.blankj.utilcode.util.PathUtils.getExternalAppCachePath(), "ttsCache"));
    }

    /**
     * Empties the pipeline without ending the loops, which then wait on empty queues. isReset is
     * set first so blocks already in flight get discarded. Cancelling calls makes the producer's
     * blocking download throw IOException. Clearing rawTextMap means no end callback follows for
     * cleared texts. Setting segmentOver wakes a consumer waiting on the current segment.
     */
    @Override
    public synchronized void clearQueue() {
        status = 0;
        isReset.set(true);
        try {
            okHttpClient.dispatcher().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (androidMediaPlayer != null) {
            if (androidMediaPlayer.isPlaying())
                androidMediaPlayer.stop();
            androidMediaPlayer.reset();
        }
        textQueue.clear();
        rawTextMap.clear();
        voiceBlockQueue.clear();
        try {
            lock.lock();
            segmentOver = true;
            condition.signalAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Must run before addText, which throws without a config; the instance id also goes to the
     * header interceptor.
     */
    @Override
    public void config(@NonNull String instanceId, @NonNull String userId, @NonNull TTSConfig config) {
        mInstanceId = instanceId;
        mUserId = userId;
        mConfig = config;
        HeaderInterceptor.setInstanceId(instanceId);
    }

    @Override
    public boolean isPlaying() {
        try {
            // Status 3 counts as playing while text remains, so the gap between two segments still
            // reads as playing.
            return androidMediaPlayer.isPlaying() || status == 1 || (status == 3 && !rawTextMap.isEmpty());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A player exception reads as not playing.
        return false;
    }

    @Override
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public void pause() {
        try {
            if (androidMediaPlayer.isPlaying()) {
                androidMediaPlayer.pause();
                status = 2;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        // Starts the player whenever it is not playing, then marks status 1.
        try {
            if (!androidMediaPlayer.isPlaying()) {
                androidMediaPlayer.start();
                status = 1;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumer loop. The listener field is replaced on every call, but this loop's callbacks use
     * the speakListener passed to the call that launched it, while producer errors use the latest
     * field.
     */
    @Override
    public void start(@Nullable ISpeakListener speakListener) {
        iSpeakListener = speakListener;
        if (isStart.get())
            return;
        isStart.set(true);
        prepare();
        final int generation = runGeneration.get();
        consumptionSubmit = executorService.submit(() -> {
            while (isRunning.get() && generation == runGeneration.get()) {
                try {
                    // Blocks until the producer has downloaded a chunk.
                    Pair<String, Pair<String, String>> voicePair = voiceBlockQueue.take();
                    if (isReset.get()) {
                        Log.e(TAG, "队列Reset");
                        continue;
                    }
                    Log.e(TAG, "正在准备播放=》" + voicePair.second.first);
                    File file = new File(voicePair.second.second);
                    if (file.exists() && file.length() != 0) {
                        // Cleared before playback so the wait below cannot pass on the previous
                        // segment's flag.
                        segmentOver = false;
                        playVoice(voicePair, new IPlayCallback() {
                            @Override
                            public void onPlayEnd(String textKey) {
                                Log.e(TAG, "音频结束播放=》" + textKey);
                                String rawTextKey = checkRawTextEnd(textKey);
                                if (rawTextKey != null && speakListener != null) {
                                    speakListener.onSpeakEnd(rawTextKey);
                                }
                                try {
                                    lock.lock();
                                    segmentOver = true;
                                    condition.signalAll();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    lock.unlock();
                                }
                            }

                            @Override
                            public void onPlayError(String textKey) {
                                Log.e(TAG, "音频播放异常=》" + textKey);
                                String rawTextKey = checkRawTextEnd(textKey);
                                if (rawTextKey != null && speakListener != null) {
                                    speakListener.onSpeakError(rawTextKey);
                                }
                                try {
                                    lock.lock();
                                    segmentOver = true;
                                    condition.signalAll();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    lock.unlock();
                                }
                                // A play error stops both loops after waking this thread.
                                stop();
                            }

                            @Override
                            public void onPlaying(String textKey) {
                                Log.e(TAG, "音频正在播放=》" + textKey);
                                String rawTextKey = checkRawTextPlaying(textKey);
                                if (rawTextKey != null && speakListener != null) {
                                    speakListener.onSpeakStart(rawTextKey);
                                }
                            }
                        });
                        // wait until the segment ends, fails or the queue is cleared
                        lock.lock();
                        while (!segmentOver) condition.await();
                    } else {
                        // A missing or empty file counts as spoken. Start is reported with the
                        // raw text key, and after one second the chunk is finished as if played.
                        String startKey = checkRawTextPlaying(voicePair.first);
                        if (startKey != null && speakListener != null) {
                            speakListener.onSpeakStart(startKey);
                        }
                        // Holds the consumer for one second as if the chunk were being spoken.
                        SystemClock.sleep(1000);
                        status = 3;
                        String rawTextKey = checkRawTextEnd(voicePair.first);
                        if (rawTextKey != null && speakListener != null) {
                            speakListener.onSpeakEnd(rawTextKey);
                        }
                    }
                    Log.e(TAG, "音频播放完成，准备下一段播放");

                } catch (InterruptedException ignored) {
                } catch (Exception e) {
                    e.printStackTrace();
                    stop();
                    if (speakListener != null)
                        speakListener.onSpeakError("");
                } finally {
                    // Runs on every path, including the skip and missing-file paths that never
                    // took the lock; the exception unlock throws there is ignored.
                    try {
                        lock.unlock();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        runGeneration.incrementAndGet();
        isRunning.set(false);
        isStart.set(false);
        clearQueue();
        if (productionSubmit != null) productionSubmit.cancel(true);
        if (consumptionSubmit != null) consumptionSubmit.cancel(true);
    }

    /**
     * Per-segment player events, each carrying the chunk key, which the consumer maps back to raw
     * text keys.
     */
    interface IPlayCallback {

        void onPlayEnd(String textKey);
        void onPlayError(String textKey);
        void onPlaying(String textKey);
    }
}
