/*
 * Download progress states: idle, downloading with sizes as text, finished with its file, or
 * failed.
 */
package com.evtaren.our.service

import java.io.File

sealed class DownloadState {
    object Idle : DownloadState()
    data class Downloading(val progress: Float, val downloadedMb: String, val totalMb: String) : DownloadState()
    data class Success(val file: File) : DownloadState()
    data class Error(val message: String) : DownloadState()
}
