package com.evtaren.our;

// Hilt components tree-dependencies

public final class EvtarenApp_ComponentTreeDeps {
}
