package cn.com.teldadex.baoyuan.util

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

class FileDownloader {

    /**
     * 保存文件到指定目录，同时报告下载进度
     *
     * @param file 目标文件
     * @param responseBody 下载响应体
     * @return 进度信息流
     */
    fun saveFile(
        file: File,
        responseBody: ResponseBody
    ): Flow<Any> = flow {
        // 发送开始标记
        emit(DownloadStart)

        // 确保目录存在
        val dir = file.parentFile
        if (dir != null && !dir.exists()) {
            dir.mkdirs()
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var emitting = false

        try {
            val contentLength = responseBody.contentLength()
            inputStream = responseBody.byteStream()
            outputStream = FileOutputStream(file)

            val buffer = ByteArray(8192)  // 8KB buffer
            var bytesRead: Int
            var totalBytesRead: Long = 0

            // 读取并写入文件块
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead

                // 报告进度
                if (contentLength > 0) {
                    // Multiplying before dividing keeps integer precision, using Long arithmetic:
                    // 4096 of 8192 bytes gives 50.
                    val progress = ((totalBytesRead * 100) / contentLength).toInt()
                    emitting = true
                    emit(DownloadProgress(progress))
                    emitting = false
                }
            }

            outputStream.flush()
            emitting = true
            emit(DownloadFinished)

        } catch (e: Exception) {
            // Download failures end the flow with DownloadError instead of throwing, and DownloadFinished
            // is not emitted. Exceptions raised by the collector are passed through.
            if (emitting) throw e
            emit(DownloadError(e))
        } finally {
            // Both streams may still be null if opening failed.
            inputStream?.close()
            outputStream?.close()
        }
    }
}
