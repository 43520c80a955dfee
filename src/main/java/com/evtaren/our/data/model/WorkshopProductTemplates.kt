/*
 * Holds a fixed catalogue of workshop entries, built once as a read-only list of
 * WorkshopTemplateItem values. The entries fall into five blocks, in this order: services (JASA
 * SERVIS), oils and lubricants (OLI & PELUMAS), spare parts (SPAREPART), tyres and running gear
 * (BAN & KAKI-KAKI), and chemicals and batteries (CHEMICAL & AKI). Every entry passes all nine
 * constructor arguments, so none of WorkshopTemplateItem's defaults take effect here. Nothing in
 * the list changes after it is built, and its order is the order written in the source.
 */
package com.evtaren.our.data.model

/**
 * As a Kotlin object, this is a single shared instance, created the first time it is accessed. It
 * has no mutable state, so callers all see the same list contents.
 */
object WorkshopProductTemplates {
    /**
     * Arguments are positional, in this order: id, name, categoryName, basePrice, capitalPrice,
     * barcode, stock, unit, description. Reordering the data class parameters would shift values
     * silently, because several adjacent parameters share a type. For example, basePrice and
     * capitalPrice are both Double. Service entries use stock 999.0, and most use capitalPrice
     * 0.0; tubeless patching and washing use 3000.0. For goods, basePrice minus capitalPrice is
     * the spread. For the 0.8L MPX2 oil, that is 55000.0 − 44500.0 = 10500.0. Each id and each
     * barcode appears only once in this list.
     */
    val defaultTemplates = listOf(
        // JASA SERVIS
        WorkshopTemplateItem("servis_rutin_ringan", "Jasa Servis Rutin Ringan", "JASA SERVIS", 35000.0, 0.0, "SRV-RTN-01", 999.0, "Jasa", "Pembersihan injeksi/karbu, cek rem, setel rantai, cek tekanan ban"),
        WorkshopTemplateItem("servis_tune_up", "Jasa Tune Up & Reset Injeksi", "JASA SERVIS", 50000.0, 0.0, "SRV-TUP-02", 999.0, "Jasa", "Tune up performa mesin, scan & reset ECU injeksi dengan scanner"),
        WorkshopTemplateItem("servis_cvt_lengkap", "Jasa Servis & Pembersihan CVT", "JASA SERVIS", 40000.0, 0.0, "SRV-CVT-03", 999.0, "Jasa", "Bongkar puli depan/belakang, cuci mangkok kampas ganda & gemuk baru"),
        WorkshopTemplateItem("ganti_oli_mesin_jasa", "Jasa Ganti Oli Mesin", "JASA SERVIS", 10000.0, 0.0, "SRV-OLI-04", 999.0, "Jasa", "Kuras oli lama, pembersihan filter kassa oli, isi oli baru"),
        WorkshopTemplateItem("ganti_kampas_rem_jasa", "Jasa Pasang Kampas Rem Depan / Belakang", "JASA SERVIS", 15000.0, 0.0, "SRV-REM-05", 999.0, "Jasa", "Bongkar kaliper/tromol, bersihkan kotoran debu kampas, pasang baru"),
        WorkshopTemplateItem("tambal_ban_tubeless", "Jasa Tambal Ban Tubeless", "JASA SERVIS", 15000.0, 3000.0, "SRV-BAN-06", 999.0, "Titik", "Tambal cacing/string tubeless bertekanan anti-bocor"),
        WorkshopTemplateItem("ganti_ban_luar_jasa", "Jasa Pasang Ban Luar / Dalam", "JASA SERVIS", 20000.0, 0.0, "SRV-PSG-07", 999.0, "Roda", "Bongkar pasang ban luar dan dalam pada velg"),
        WorkshopTemplateItem("servis_turun_mesin", "Jasa Turun Mesin / Bongkar Blok", "JASA SERVIS", 175000.0, 0.0, "SRV-TRN-08", 999.0, "Paket", "Overhaul mesin, ganti seher/ring, skir klep, ganti paking"),
        WorkshopTemplateItem("kuras_minyak_rem", "Jasa Kuras & Bleeding Minyak Rem", "JASA SERVIS", 25000.0, 0.0, "SRV-BLD-09", 999.0, "Jasa", "Kuras saluran hidrolik rem, buang angin palsu (bleeding) kaliper"),
        WorkshopTemplateItem("cuci_motor_semir", "Cuci Motor & Semir Ban", "JASA SERVIS", 20000.0, 3000.0, "SRV-CCI-10", 999.0, "Unit", "Cuci busa salju kolong mesin, semir ban & silikon body"),

        // OLI & PELUMAS
        WorkshopTemplateItem("oli_ahm_mpx2_08l", "Oli Mesin AHM MPX2 Matic 0.8L", "OLI & PELUMAS", 55000.0, 44500.0, "082322MBK0LZ0", 40.0, "Btl", "Oli resmi motor matic Honda Beat, Vario, Scoopy, Genio"),
        WorkshopTemplateItem("oli_ahm_mpx1_08l", "Oli Mesin AHM MPX1 Bebek/Sport 0.8L", "OLI & PELUMAS", 54000.0, 43500.0, "082322MBK0KZ0", 30.0, "Btl", "Oli resmi motor bebek dan kopling Honda Revo, Supra, CB150"),
        WorkshopTemplateItem("oli_yamalube_matic_08l", "Oli Mesin Yamalube Matic 0.8L", "OLI & PELUMAS", 53000.0, 42000.0, "90793AJ44500", 35.0, "Btl", "Oli mesin matic Yamaha Mio, Fazzio, Gear, Soul GT"),
        WorkshopTemplateItem("oli_yamalube_super_matic_1l", "Oli Mesin Yamalube Super Matic 1L", "OLI & PELUMAS", 75000.0, 61000.0, "90793AJ45600", 25.0, "Btl", "Oli sintetis premium untuk Yamaha NMAX, Aerox, Lexi"),
        WorkshopTemplateItem("oli_federal_matic_30_08l", "Oli Mesin Federal Matic 30 0.8L", "OLI & PELUMAS", 48000.0, 38500.0, "8992759111011", 30.0, "Btl", "Oli matic multigrade proteksi panas dan tarikan enteng"),
        WorkshopTemplateItem("oli_shell_advance_ax7_1l", "Oli Mesin Shell Advance AX7 10W-40 1L", "OLI & PELUMAS", 68000.0, 54000.0, "5011987002011", 25.0, "Btl", "Semi-synthetic oil teknologi RCE untuk performa halus"),
        WorkshopTemplateItem("oli_gardan_ahm_120ml", "Oli Gardan / Gear Oil AHM 120ml", "OLI & PELUMAS", 18000.0, 12000.0, "082322MBK0GZ0", 50.0, "Tube", "Pelumas transmisi gir rasio matic Honda"),
        WorkshopTemplateItem("oli_gardan_yamalube_100ml", "Oli Gardan Yamalube Gear 100ml", "OLI & PELUMAS", 17000.0, 11500.0, "90793AJ80200", 50.0, "Tube", "Pelumas gir transmisi otomatis Yamaha"),
        WorkshopTemplateItem("radiator_coolant_ahm_500ml", "Radiator Coolant AHM Honda 500ml", "OLI & PELUMAS", 25000.0, 17500.0, "08CLAH500000", 20.0, "Btl", "Air radiator anti-karat dan pendingin optimal motor matic radiator"),
        WorkshopTemplateItem("minyak_rem_dot4_prestone", "Minyak Rem DOT 4 Prestone 50ml", "OLI & PELUMAS", 15000.0, 9000.0, "079749100012", 30.0, "Btl", "Minyak rem titik didih tinggi tahan panas untuk rem cakram"),

        // SPAREPART
        WorkshopTemplateItem("busi_ngk_cpr9ea9", "Busi NGK CPR9EA-9 (Beat/Vario)", "SPAREPART", 25000.0, 17000.0, "087295123089", 40.0, "Pcs", "Busi standar nikel pengapian stabil Honda Beat, Vario, Scoopy"),
        WorkshopTemplateItem("busi_denso_u24epr9", "Busi Denso U24EPR-9", "SPAREPART", 24000.0, 16500.0, "042511041121", 35.0, "Pcs", "Busi standar pabrikan awet dan irit bahan bakar"),
        WorkshopTemplateItem("kampas_rem_depan_beat", "Kampas Rem Depan Honda Beat / Vario", "SPAREPART", 45000.0, 31000.0, "06455KVB911", 30.0, "Set", "Kampas cakram depan presisi non-asbes pakem dan tidak merusak piringan"),
        WorkshopTemplateItem("kampas_rem_belakang_tromol_honda", "Kampas Rem Belakang Tromol Honda", "SPAREPART", 40000.0, 27500.0, "43130KZL930", 30.0, "Set", "Kampas rem tromol belakang Beat, Vario, Scoopy, Spacy"),
        WorkshopTemplateItem("kampas_rem_depan_nmax", "Kampas Rem Depan Yamaha NMAX / Mio M3", "SPAREPART", 45000.0, 32000.0, "2BMF580500", 25.0, "Set", "Kampas rem cakram depan standar Yamaha"),
        WorkshopTemplateItem("filter_udara_beat_esp", "Filter Udara Honda Beat FI / ESP", "SPAREPART", 45000.0, 31500.0, "17210K44V00", 25.0, "Pcs", "Saringan udara viscous element penyaring debu halus ruang bakar"),
        WorkshopTemplateItem("filter_udara_vario_125_150", "Filter Udara Honda Vario 125 / 150", "SPAREPART", 50000.0, 35000.0, "17210KZR600", 20.0, "Pcs", "Saringan udara motor Vario 125 & 150 LED"),
        WorkshopTemplateItem("vanbelt_roller_beat", "Paket V-Belt + Roller Honda Beat FI", "SPAREPART", 135000.0, 102000.0, "23100K44BA0", 15.0, "Set", "Tali kipas vanbelt kuat tahan gesek plus 6 roller matic standar"),
        WorkshopTemplateItem("vanbelt_roller_nmax", "Paket V-Belt + Roller Yamaha NMAX 155", "SPAREPART", 165000.0, 125000.0, "2DPE762300", 15.0, "Set", "Drive belt asli Yamaha NMAX responsif anti-selip"),
        WorkshopTemplateItem("bohlam_depan_halogen_osram", "Bohlam Lampu Depan Halogen Osram 12V 35W", "SPAREPART", 35000.0, 22000.0, "4052899012345", 25.0, "Pcs", "Lampu utama halogen terang fokus tembus hujan dan kabut"),
        WorkshopTemplateItem("bohlam_rem_belakang_12v", "Bohlam Lampu Rem Belakang Kaki 2 12V", "SPAREPART", 10000.0, 4500.0, "34906GB6921", 40.0, "Pcs", "Bohlam stoplamp belakang bayonet kaki 2"),
        WorkshopTemplateItem("sekring_fuse_tancap_set", "Sekring / Fuse Tancap Mini 10A / 15A / 20A", "SPAREPART", 5000.0, 1500.0, "FUSE-MINI-01", 50.0, "Pcs", "Sekring pengaman korsleting arus kelistrikan motor"),

        // BAN & KAKI-KAKI
        WorkshopTemplateItem("ban_luar_tubeless_fdr_80_90", "Ban Luar Tubeless FDR Flemino 80/90-14 (Depan)", "BAN & KAKI-KAKI", 195000.0, 155000.0, "8994117001014", 10.0, "Pcs", "Ban depan matic ring 14 kompon harian grip maksimal kering & basah"),
        WorkshopTemplateItem("ban_luar_tubeless_fdr_90_90", "Ban Luar Tubeless FDR Flemino 90/90-14 (Belakang)", "BAN & KAKI-KAKI", 225000.0, 178000.0, "8994117001021", 10.0, "Pcs", "Ban belakang matic ring 14 tapak lebar awet dan stabil"),
        WorkshopTemplateItem("ban_dalam_swallow_14", "Ban Dalam Swallow 2.75 / 3.00 - 14", "BAN & KAKI-KAKI", 35000.0, 23500.0, "8992751001402", 25.0, "Pcs", "Ban dalam karet elastis tebal anti-bocor velg ring 14"),
        WorkshopTemplateItem("pentil_tubeless_besi", "Pentil Ban Tubeless Besi Chrome", "BAN & KAKI-KAKI", 10000.0, 3500.0, "089912340001", 50.0, "Pcs", "Pentil tubeless drat besi anti-karat kencang tidak mudah copot"),
        WorkshopTemplateItem("bearing_roda_depan_6201", "Bearing / Laher Roda Depan 6201 2RS", "BAN & KAKI-KAKI", 25000.0, 14500.0, "961006201000", 30.0, "Pcs", "Bantalan putaran roda depan rubber seal anti-debu & air"),

        // CHEMICAL & AKI
        WorkshopTemplateItem("carbu_cleaner_kit_300ml", "Karburator & Injector Cleaner Kit 300ml", "CHEMICAL & AKI", 35000.0, 21500.0, "8997011000124", 25.0, "Klg", "Spray peluruh kerak karbon instan ruang bakar dan throttle body"),
        WorkshopTemplateItem("chain_lube_kit_150ml", "Chain Lube Pelumas Rantai Kit 150ml", "CHEMICAL & AKI", 28000.0, 17500.0, "8992745100150", 25.0, "Klg", "Cairan pelumas rantai anti-karat tidak mudah terciprat"),
        WorkshopTemplateItem("aki_gs_astra_gtz5s", "Aki Kering GS Astra GTZ5S (Maintenance Free)", "CHEMICAL & AKI", 245000.0, 192000.0, "8992759881015", 8.0, "Unit", "Aki kering bebas perawatan 12V 3.5Ah Honda Beat, Vario 110, Scoopy, Mio"),
        WorkshopTemplateItem("aki_motobatt_gel_mtz5s", "Aki Kering Motobatt Gel MTZ5S 12V 4.2Ah", "CHEMICAL & AKI", 260000.0, 205000.0, "8858712300051", 8.0, "Unit", "Aki teknologi nano-gel daya starter kuat dan usia pakai lebih panjang")
    )
}
