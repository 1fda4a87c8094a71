/*
 * Uploads a content URI as a flow of events. It emits UploadStarted, fetches upload credentials
 * for the file type, and sends the file with those credential fields as multipart parts to the
 * returned host. It then emits UploadSuccess or UploadFailure and closes. The network calls run in
 * a child coroutine that awaitClose cancels when collection stops.
 */
package cn.com.teldadex.baoyuan.util

import android.content.Context
import android.net.Uri
import cn.com.teldadex.baoyuan.data.remote.JsonCodec
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import multipart.part
import multipart.requestBody

object FileUploader {
    fun upload(fileType: String, uri: Uri, context: Context): Flow<Any> =
        callbackFlow {
            trySend(UploadStarted)

            val job = launch {
                try {
                    val responseA = JsonCodec.apiService()
                        .getFileUploadToken(fileType, System.currentTimeMillis().toString())

                    val uploadInfo = responseA.checkData()

                    val fileRequest = uri.requestBody(context, uploadInfo.filename) {
                    }

                    val responseB = JsonCodec.apiService().uploadFile(
                        uploadInfo.host,
                        uploadInfo.filename.part(),
                        uploadInfo.version.part(),
                        uploadInfo.credential.part(),
                        uploadInfo.date.part(),
                        uploadInfo.securityToken.part(),
                        uploadInfo.policy.part(),
                        uploadInfo.signature.part(),
                        fileRequest
                    )

                    // A non-2xx status is reported as a failure message such as "Code 403" rather
                    // than thrown.
                    if (responseB.isSuccessful) {
                        trySend(UploadSuccess("https://res.example/${uploadInfo.filename}"))
                        close()
                    } else {
                        trySend(UploadFailure(Exception("Code ${responseB.code()}")))
                        close()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    println("Throwable Error: $e")
                    trySend(UploadFailure(e))
                    close(e)
                }
            }

            // This suspends until close() runs or the collector leaves, keeping the flow open
            // during the upload.
            awaitClose {
                job.cancel()
            }
        }
}
