package com.evtaren.our.ui.stok
