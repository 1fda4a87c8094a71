package com.raldavan.voice.utils;

import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.model.voice.BaseReferInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.DownloadBookanVoiceModel;
import com.raldavan.model.voice.PlayerBookanVoiceModel;
import com.raldavan.model.voice.RadioModel;
import com.raldavan.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类转化
 */
public class AudioInfoConverter {

    /**
     * DownloadAudioInfo  to  AudioInfo
     */
    public static AudioInfo toAudioInfo(DownloadBookanVoiceModel downloadModel) {

        AudioInfo audioInfo = new AudioInfo();

        // Fresh refer and extra objects are built on each call and attached at the end, so the
        // result shares no nested objects with any other AudioInfo.
        BaseReferInfo refer = new BaseReferInfo();
        BaseExtraInfo extra = new BaseExtraInfo();

        audioInfo.setId(downloadModel.getId());
        audioInfo.setTitle(downloadModel.getTitle());
        audioInfo.setFile(downloadModel.getFile());

        audioInfo.setDuration(downloadModel.getDuration());
        audioInfo.setSize(downloadModel.getSize());
        audioInfo.setAlbum_type(downloadModel.getAlbum_type());
        audioInfo.setAnnouncer_type(downloadModel.getAnnouncer_type());

        audioInfo.setCreated_at(downloadModel.getCreated_at());
        audioInfo.setUpdated_at(downloadModel.getUpdated_at());

        refer.setResource_id(downloadModel.getAlbum_type() == 4 ? downloadModel.getAlbum_id() : downloadModel.getResource_id());
        refer.setIssue_id(downloadModel.getIssue_id());
        refer.setResource_type(downloadModel.getResource_type());
        refer.setArticle_id(downloadModel.getArticle_id());

        extra.setIssue_name(downloadModel.getIssue_name());
        extra.setResource_name(downloadModel.getResource_name());
        extra.setAlbum_id(downloadModel.getAlbum_id());
        extra.setCover(downloadModel.getCover());
        extra.setFriendly_time(downloadModel.getFriendly_time());
        extra.setSource_type(downloadModel.getSource_type());
        extra.setSource_title(downloadModel.getSource_title());
        extra.setOrg_name(downloadModel.getOrg_name());

        audioInfo.setRefer(refer);
        audioInfo.setExtra(extra);

        return audioInfo;
    }


    /**
     * AudioInfo  to  DownloadAudioInfo
     */
    public static DownloadBookanVoiceModel toDownloadModel(AudioInfo audioInfo) {

        // Flattens refer and extra back into the download model; getRefer() and getExtra() are
        // dereferenced without checks, so both must be set on the input.
        DownloadBookanVoiceModel downloadModel = new DownloadBookanVoiceModel();

        downloadModel.setId(audioInfo.getId());
        downloadModel.setTitle(audioInfo.getTitle());
        downloadModel.setFile(audioInfo.getFile());

        downloadModel.setDuration(audioInfo.getDuration());
        downloadModel.setSize(audioInfo.getSize());
        downloadModel.setAlbum_type(audioInfo.getAlbum_type());
        downloadModel.setAnnouncer_type(audioInfo.getAnnouncer_type());

        downloadModel.setCreated_at(audioInfo.getCreated_at());
        downloadModel.setUpdated_at(audioInfo.getUpdated_at());

        // Mirrors the rule in toAudioInfo: for album_type 4 the resource id comes from extra's
        // album id, otherwise from refer.
        downloadModel.setResource_id(audioInfo.getAlbum_type() == 4 ? audioInfo.getExtra().getAlbum_id() : audioInfo.getRefer().getResource_id());
        downloadModel.setIssue_id(audioInfo.getRefer().getIssue_id());
        downloadModel.setResource_type(audioInfo.getRefer().getResource_type());
        downloadModel.setArticle_id(audioInfo.getRefer().getArticle_id());

        downloadModel.setIssue_name(audioInfo.getExtra().getIssue_name());
        downloadModel.setResource_name(audioInfo.getExtra().getResource_name());
        downloadModel.setAlbum_id(audioInfo.getExtra().getAlbum_id());
        downloadModel.setCover(audioInfo.getExtra().getCover());

        downloadModel.setFriendly_time(audioInfo.getExtra().getFriendly_time());
        downloadModel.setSource_type(audioInfo.getExtra().getSource_type());

        downloadModel.setSource_title(audioInfo.getExtra().getSource_title());
        downloadModel.setOrg_name(audioInfo.getExtra().getOrg_name());

        return downloadModel;
    }

    /**
     * AudioInfo  to  PlayerAudioInfo
     */
    public static PlayerBookanVoiceModel toPlayerModel(AudioInfo audioInfo, BookanVoicePageInfoModel pageInfo) {

        PlayerBookanVoiceModel playerModel = new PlayerBookanVoiceModel();

        playerModel.setUserId(FusionField.getUserId());
        // The organization user id is parsed as a decimal long; a value that is not one makes
        // Long.parseLong throw NumberFormatException out of this method.
        playerModel.setSId(Long.parseLong(FusionField.getOrganizationUserId()));
        // Page info is serialized only when it is present with a non-zero count; for a null page
        // info or a count of 0 the field is left unset.
        if (pageInfo != null && pageInfo.getCount() != 0) {
            playerModel.setPageInfo(GsonUtils.toJson(pageInfo));
        }
        playerModel.setId(audioInfo.getId());
        playerModel.setTitle(audioInfo.getTitle());
        playerModel.setFile(audioInfo.getFile());

        playerModel.setDuration(audioInfo.getDuration());
        playerModel.setSize(audioInfo.getSize());
        playerModel.setAlbum_type(audioInfo.getAlbum_type());
        playerModel.setAnnouncer_type(audioInfo.getAnnouncer_type());

        playerModel.setCreated_at(audioInfo.getCreated_at());
        playerModel.setUpdated_at(audioInfo.getUpdated_at());

        // Same album_type 4 rule as the other two conversions.
        playerModel.setResource_id(audioInfo.getAlbum_type() == 4 ? audioInfo.getExtra().getAlbum_id() : audioInfo.getRefer().getResource_id());
        playerModel.setIssue_id(audioInfo.getRefer().getIssue_id());
        playerModel.setResource_type(audioInfo.getRefer().getResource_type());
        playerModel.setArticle_id(audioInfo.getRefer().getArticle_id());

        playerModel.setIssue_name(audioInfo.getExtra().getIssue_name());
        playerModel.setResource_name(audioInfo.getExtra().getResource_name());
        playerModel.setAlbum_id(audioInfo.getExtra().getAlbum_id());
        playerModel.setCover(audioInfo.getExtra().getCover());

        playerModel.setFriendly_time(audioInfo.getExtra().getFriendly_time());
        playerModel.setSource_type(audioInfo.getExtra().getSource_type());

        playerModel.setSource_title(audioInfo.getExtra().getSource_title());
        playerModel.setOrg_name(audioInfo.getExtra().getOrg_name());

        return playerModel;
    }

    /**
     * RadioInfo to  AudioInfo
     */
    public static List<AudioInfo> parseRadioList(String radioJson) {
        // Always returns a list holding exactly one entry, built from the single RadioModel the
        // JSON describes.
        List<AudioInfo> list = new ArrayList<>();

        RadioModel radioModel = GsonUtils.fromJsonString(radioJson, RadioModel.class);
        AudioInfo audioInfo = new AudioInfo();
        BaseReferInfo refer = new BaseReferInfo();
        BaseExtraInfo extra = new BaseExtraInfo();

        // Radio id, name and play URL fill id, title and file, and the album type is the Radio
        // constant; duration, size and timestamps are not set.
        audioInfo.setId(radioModel.getRadio_id());
        audioInfo.setTitle(radioModel.getName());
        audioInfo.setFile(radioModel.getPlayurl());
        audioInfo.setAlbum_type(Constants.AlbumType.Radio.getIndex());

        // All refer ids are set to 0 and extra's text fields to empty strings, so only the cover
        // and the source title carry radio data.
        refer.setResource_id(0);
        refer.setIssue_id(0);
        refer.setResource_type(0);
        refer.setArticle_id(0);

        extra.setIssue_name("");
        extra.setResource_name("");
        extra.setAlbum_id(0);
        extra.setCover(radioModel.getIcon());
        extra.setFriendly_time("");
        extra.setSource_type("");
        // The source title comes from the nested radio object's name, so radioModel.getRadio()
        // must not be null.
        extra.setSource_title(radioModel.getRadio().getName());
        extra.setOrg_name("");

        audioInfo.setRefer(refer);
        audioInfo.setExtra(extra);

        list.add(audioInfo);

        return list;
    }

}
