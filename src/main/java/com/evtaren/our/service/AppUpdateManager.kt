/*
 * Checks a remote server for a newer build of the app, downloads the APK into the cache directory
 * and hands it to the system package installer. checkForUpdate posts the installed version and a
 * package name chosen from the business type, then parses the reply into an AppVersionInfo; if the
 * request or parsing fails, it returns a built-in version and changelog instead. isUpdateAvailable
 * compares such an info against the installed version code and name. downloadApk streams the APK
 * to a fixed cache file and reports DownloadState values through a callback, and installApk takes
 * the file carried by Success. Before launching the installer through a FileProvider URI,
 * installApk checks the file size and the unknown-sources permission again.
 */
package com.evtaren.our.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.core.content.FileProvider

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Bound as a Hilt singleton that holds the application context, so every injection point shares
 * one instance and the same apiUrl read once at construction.
 */
@Singleton
class AppUpdateManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // System property evtaren.update.url overrides the update server address (tests point it at a loopback server).
    private val apiUrl = System.getProperty("evtaren.update.url", "https://sync-server.example/api_sync.php")

    /**
     * Reads versionName for this app's own package from the PackageManager; a null name or any
     * lookup exception yields the hard-coded string instead.
     */
    fun getInstalledVersionName(): String {
        return try {
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: "1.26.6"
        } catch (e: Exception) {
            "1.26.6"
        }
    }

    /**
     * On API 28+ reads longVersionCode, and on older devices widens the int versionCode to Long;
     * any lookup exception yields 1.
     */
    fun getInstalledVersionCode(): Long {
        return try {
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            1L
        }
    }

    /**
     * The version code decides first, and the names are compared only when the codes tie. For
     * example, with equal codes, "1.27.1" against "1.27" gives parts [1,27,1] and [1,27]; the
     * missing third part counts as 0, so 1 > 0 returns true.
     */
    fun isUpdateAvailable(remoteInfo: AppVersionInfo): Boolean {
        val installedCode = getInstalledVersionCode()
        if (remoteInfo.versionCode > installedCode) return true
        if (remoteInfo.versionCode < installedCode) return false
        
        // Same version code: compare the numeric parts of the version names
        val remoteParts = remoteInfo.versionName.split(".").mapNotNull { it.toIntOrNull() }
        // mapNotNull drops segments that are not plain integers, so "1.2-beta.3" becomes [1,3]
        // rather than failing.
        val installedParts = getInstalledVersionName().split(".").mapNotNull { it.toIntOrNull() }
        
        val maxLen = maxOf(remoteParts.size, installedParts.size)
        for (i in 0 until maxLen) {
            val r = remoteParts.getOrElse(i) { 0 }
            val curr = installedParts.getOrElse(i) { 0 }
            if (r > curr) return true
            if (r < curr) return false
        }
        // Identical numeric parts, including two names with no numeric parts at all, mean no
        // update.
        return false
    }

    /**
     * Runs on the IO dispatcher and never throws to the caller. A server-built result is returned
     * only for HTTP 200 with status "success"; any other code, any other status, or any exception
     * (network, timeout, malformed JSON, missing data object) drops through to the built-in info
     * below.
     */
    suspend fun checkForUpdate(explicitBusinessType: com.evtaren.our.data.model.BusinessType? = null): AppVersionInfo = withContext(Dispatchers.IO) {
        val businessType = explicitBusinessType ?: com.evtaren.our.utils.EcosystemHelper.getBusinessTypeFromPackage(context.packageName)
        val defaultFallbackVersion = "1.27.1"
        // This URL is shared by both paths: it fills in a missing apk_url in the server reply and
        // is the URL of the built-in result.
        val defaultFallbackUrl = com.evtaren.our.utils.EcosystemHelper.getUpdateApkUrl(businessType, defaultFallbackVersion)
        
        // The package name sent to the server is fixed for the four listed business types; any
        // other type sends the running app's own package name.
        val packageName = when (businessType) {
            com.evtaren.our.data.model.BusinessType.RETAIL -> "com.evtaren.retail"
            com.evtaren.our.data.model.BusinessType.WORKSHOP -> "com.evtaren.bengkel"
            com.evtaren.our.data.model.BusinessType.FNB -> "com.evtaren.fnb"
            com.evtaren.our.data.model.BusinessType.CAFE -> "com.evtaren.cafe"
            else -> context.packageName
        }

        try {
            val url = URL(apiUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Both timeouts are in milliseconds; a stall beyond 8 seconds throws
            // SocketTimeoutException, which the catch turns into the fallback result.
            connection.connectTimeout = 8000
            connection.readTimeout = 8000
            // doOutput must be set before outputStream is requested, otherwise the POST body
            // cannot be written.
            connection.doOutput = true

            // current_version carries the installed version name, not the version code.
            val postData = JSONObject().apply {
                put("action", "check_update")
                put("package_name", packageName)
                put("business_type", businessType.name)
                put("current_version", getInstalledVersionName())
            }

            // Closing the writer through use finishes the request body before responseCode is read
            // below.
            OutputStreamWriter(connection.outputStream).use { writer ->
                writer.write(postData.toString())
                writer.flush()
            }

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(responseText)
                // optString returns an empty string for a missing status, so a reply without one
                // also ends in the fallback; getJSONObject throws when data is absent, which the
                // catch handles the same way.
                if (json.optString("status") == "success") {
                    val data = json.getJSONObject("data")
                    // An absent changelog object gives three empty lists, not the built-in
                    // changelog.
                    val changelogJson = data.optJSONObject("changelog")
                    
                    // Server keys map in order: important_fixes to bugFixes, additions to
                    // newFeatures and changes to minorImprovements, which are then passed
                    // positionally to Changelog.
                    val bugFixes = mutableListOf<String>()
                    val newFeatures = mutableListOf<String>()
                    val minorImprovements = mutableListOf<String>()
                    
                    if (changelogJson != null) {
                        val bfArray = changelogJson.optJSONArray("important_fixes")
                        if (bfArray != null) {
                            for (i in 0 until bfArray.length()) bugFixes.add(bfArray.getString(i))
                        }

                        val nfArray = changelogJson.optJSONArray("additions")
                        if (nfArray != null) {
                            for (i in 0 until nfArray.length()) newFeatures.add(nfArray.getString(i))
                        }

                        val miArray = changelogJson.optJSONArray("changes")
                        if (miArray != null) {
                            for (i in 0 until miArray.length()) minorImprovements.add(miArray.getString(i))
                        }
                    }
                    
                    // Each field falls back on its own, so a reply with only version_code still
                    // gets the default name and URL.
                    return@withContext AppVersionInfo(
                        versionName = data.optString("version_name", defaultFallbackVersion),
                        versionCode = data.optInt("version_code", 2),
                        apkUrl = data.optString("apk_url", defaultFallbackUrl),
                        changelog = Changelog(bugFixes, newFeatures, minorImprovements)
                    )
                }
            } else {
                // On a non-200 code the error stream is closed and the connection dropped, and
                // execution continues to the fallback below.
                connection.errorStream?.close()
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Fall back to the built-in version info below
        }

        val verName = defaultFallbackVersion
        val verCode = 2
        
        // Built-in changelog per business type, used when the server gives no answer
        val changelog = when (businessType) {
            com.evtaren.our.data.model.BusinessType.RETAIL -> Changelog(
                importantFixes = listOf(
                    "Validasi & Pemotongan Stok Cepat: Sinkronisasi mutasi stok otomatis seketika transaksi kasir retail selesai.",
                    "Stabilitas Scanner Barcode: Pemindaian barcode kamera & USB scanner lebih responsif tanpa jeda.",
                    "Peningkatan Kontras Teks: Label produk, rincian kembalian, dan modal kasir lebih tajam dan jelas di tema terang."
                ),
                additions = listOf(
                    "Tahan Transaksi (Hold Order): Tahan keranjang belanja pelanggan yang belum selesai dan layani pembeli berikutnya dalam 1 sentuhan.",
                    "Quick Cash Chips Otomatis: Tombol nominal cepat uang pas, 20rb, 50rb, dan 100rb untuk checkout tunai super cepat.",
                    "Peringatan Stok Minimum & Expired: Deteksi otomatis stok menipis dan tanggal kadaluarsa produk dagangan.",
                    "Pembaruan OTA Otomatis: Unduh dan pasang pembaruan versi Evtaren Retail langsung dari aplikasi dengan progress bar."
                ),
                changes = listOf(
                    "Katalog WhatsApp Evtaren: Format ringkasan pesanan pelanggan via WhatsApp lebih rapi dan lengkap.",
                    "Format Struk Kasir: Tampilan barcode transaksi di struk belanja 58mm & 80mm lebih presisi untuk retur."
                )
            )
            com.evtaren.our.data.model.BusinessType.WORKSHOP -> Changelog(
                importantFixes = listOf(
                    "Sinkronisasi Antrean Servis Aktif: Status servis selesai otomatis terupdate di seluruh perangkat kasir dan montir.",
                    "Format Nota Servis & SPK: Pemisahan subtotal biaya jasa montir dan harga suku cadang sparepart.",
                    "Stabilitas Input Kendaraan: Pencatatan nomor polisi, tipe kendaraan, dan KM odometer lebih cepat."
                ),
                additions = listOf(
                    "Mode Kasir Adaptif: Pilihan instan 'Beli Part Saja' (tanpa nopol) atau 'Servis Kendaraan' (lengkap dengan SPK).",
                    "Pembaruan OTA Otomatis: Unduh dan pasang pembaruan versi Evtaren Bengkel langsung dari aplikasi.",
                    "Pencarian Cerdas Antrean Servis: Filter berdasarkan plat nomor, tipe kendaraan, atau nama montir."
                ),
                changes = listOf(
                    "Penyesuaian Tarif Jasa Dinamis: Kasir dapat menyesuaikan ongkos jasa servis saat checkout tanpa merusak katalog master.",
                    "Hak Akses Montir / Mekanik: Role khusus staf montir untuk tracking pengerjaan servis."
                )
            )
            else -> Changelog(
                importantFixes = listOf(
                    "Alur Persetujuan Pesanan QR/Online: Pesanan dari tamu meja kini wajib dikonfirmasi (approve) oleh kasir/owner sebelum masuk ke dapur.",
                    "Validasi Shift Aktif: Sistem mencegah penerimaan pesanan QR jika shift kasir belum dibuka.",
                    "Optimalisasi Tampilan: Kontras warna teks dan keterangan lebih jelas di semua tema."
                ),
                additions = listOf(
                    "Analisa Cerdas HPP & Profit Margin: Kalkulasi otomatis estimasi HPP, laba bersih (Rp), dan margin profit (%) secara real-time di form produk.",
                    "Template Bahan Baku Kafe: Fitur 1-klik tambah inventori siap pakai untuk kopi, susu, sirup, hingga cup.",
                    "Pembaruan OTA Otomatis: Unduh dan pasang pembaruan langsung dari aplikasi dengan progress bar."
                ),
                changes = listOf(
                    "Penyimpanan Pengaturan Notifikasi: Pengaturan notifikasi stok menipis dan shift kini tersimpan permanen di DataStore.",
                    "Pengenalan Staf Otomatis: Pesanan online dari akun staf atau owner terdaftar otomatis disetujui."
                )
            )
        }
        
        return@withContext AppVersionInfo(verName, verCode, defaultFallbackUrl, changelog)
    }

    /**
     * Failures are never thrown: each exception ends as a single DownloadState.Error. onProgress
     * runs on the IO thread once per buffer read, so a caller that updates UI must switch threads
     * itself.
     */
    suspend fun downloadApk(
        apkUrl: String,
        onProgress: (DownloadState) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            // Report an initial state before connecting
            onProgress(DownloadState.Downloading(0f, "0 MB", "55.0 MB"))

            val url = URL(apkUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            // HttpURLConnection follows redirects only within the same protocol, so an
            // http-to-https redirect arrives here as a 3xx and fails the check below.
            connection.instanceFollowRedirects = true
            connection.setRequestProperty("User-Agent", "Evtaren-App-Updater")
            connection.connect()

            val responseCode = connection.responseCode
            // Any code other than 200, including 206 or an unfollowed redirect, becomes an
            // exception whose message carries the code.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                connection.errorStream?.close()
                connection.disconnect()
                throw Exception("Server merespons kode: $responseCode")
            }

            // contentLength is an Int and is also -1 when the length exceeds Int range.
            val totalLength = connection.contentLength // Might be -1 if chunked
            // The fixed file name means each download replaces the previous one in the cache
            // directory.
            val targetFile = File(context.cacheDir, "evtaren_update.apk")
            if (targetFile.exists()) {
                targetFile.delete()
            }

            connection.inputStream.use { input ->
                FileOutputStream(targetFile).use { output ->
                    val buffer = ByteArray(8192)
                    var totalRead = 0L
                    var read = 0

                    while (input.read(buffer).also { read = it } != -1) {
                        totalRead += read

                        // Example: after 4,194,304 bytes of an 8,388,608-byte file, progress is
                        // 0.5.
                        val progress = if (totalLength > 0) {
                            totalRead.toFloat() / totalLength
                        } else {
                            // Fixed progress when the length is unknown
                            0.5f
                        }

                        // Example: 5,242,880 bytes formats as "5.0 MB"; under a locale with a
                        // comma decimal separator it becomes "5,0 MB".
                        val downloadedMb = String.format(Locale.getDefault(), "%.1f MB", totalRead / (1024.0 * 1024.0))
                        val totalMb = if (totalLength > 0) {
                            String.format(Locale.getDefault(), "%.1f MB", totalLength / (1024.0 * 1024.0))
                        } else {
                            "55.0 MB" // Fallback value for cosmetics
                        }

                        // coerceIn caps the reported progress at 1 when the server sends more
                        // bytes than it declared, and the progress is reported before the chunk is
                        // written.
                        onProgress(DownloadState.Downloading(progress.coerceIn(0f, 1f), downloadedMb, totalMb))
                        output.write(buffer, 0, read)
                    }
                }
            }

            // Reject empty or truncated downloads (under 1000 bytes)
            if (!targetFile.exists() || targetFile.length() < 1000) {
                throw Exception("File unduhan kosong atau tidak lengkap.")
            }

            onProgress(DownloadState.Success(targetFile))

        } catch (e: Exception) {
            e.printStackTrace()
            // The message falls back from the localized message to the plain message and then to a
            // fixed text, so Error never receives null.
            onProgress(DownloadState.Error(e.localizedMessage ?: e.message ?: "Gagal mengunduh pembaruan"))
        }
    }

    /**
     * Uses the caller's context, not the injected one, for toasts and activity starts. Both early
     * returns leave nothing installed, so after granting the permission the caller has to invoke
     * this again.
     */
    fun installApk(context: Context, file: File) {
        try {
            if (!file.exists() || file.length() < 1000) {
                Toast.makeText(context, "File instalasi tidak valid atau belum selesai diunduh.", Toast.LENGTH_LONG).show()
                return
            }

            // Check install unknown sources permission on Android O+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // When installs from this app are not allowed, the per-app unknown-sources
                // settings page opens instead; NEW_TASK lets it start from a non-activity context.
                if (!context.packageManager.canRequestPackageInstalls()) {
                    Toast.makeText(context, "Mohon aktifkan izin \"Pasang aplikasi tidak dikenal\" untuk melanjutkan pembaruan.", Toast.LENGTH_LONG).show()
                    // Direct to system settings
                    val settingsIntent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = Uri.parse("package:${context.packageName}")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(settingsIntent)
                    return
                }
            }

            // Get content URI using FileProvider
            val apkUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )

            // The content URI above comes from FileProvider.getUriForFile, which throws
            // IllegalArgumentException when no provider has that authority or the file lies
            // outside its paths; the catch reports that as a toast.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required to start from non-activity context
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Required to let package installer read the temp file
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            // Grant read access to every activity that can handle the intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 added the ResolveInfoFlags overload; older releases use the deprecated
                // int-flag overload with the same MATCH_DEFAULT_ONLY filter.
                val resInfoList = context.packageManager.queryIntentActivities(
                    intent,
                    android.content.pm.PackageManager.ResolveInfoFlags.of(android.content.pm.PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
                // Read access is also granted explicitly to every package that resolves the
                // intent, in addition to the flag carried on the intent itself.
                for (resolveInfo in resInfoList) {
                    context.grantUriPermission(
                        resolveInfo.activityInfo.packageName,
                        apkUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            } else {
                @Suppress("DEPRECATION")
                val resInfoList = context.packageManager.queryIntentActivities(
                    intent,
                    android.content.pm.PackageManager.MATCH_DEFAULT_ONLY
                )
                for (resolveInfo in resInfoList) {
                    context.grantUriPermission(
                        resolveInfo.activityInfo.packageName,
                        apkUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }

            // If no activity handles the APK MIME type, startActivity throws
            // ActivityNotFoundException, which the catch below reports in a toast.
            context.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Gagal membuka installer APK: ${e.localizedMessage ?: e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
