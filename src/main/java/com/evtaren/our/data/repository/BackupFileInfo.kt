/*
 * One backup file as listed by BackupRepository: the file, its name, its size in bytes and as
 * text, and its modification time as epoch millis and as text.
 */
package com.evtaren.our.data.repository

import java.io.File

data class BackupFileInfo(
    val file: File,
    val name: String,
    val sizeBytes: Long,
    val sizeFormatted: String,
    val lastModifiedTimestamp: Long,
    val lastModifiedFormatted: String
)
