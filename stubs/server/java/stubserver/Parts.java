// Server stand-in core: the handler files of every part; StubServer.start() registers each.
package stubserver;

final class Parts {

    private Parts() {
    }

    static void registerAll(StubServer s) {
        LoginHandlers.register(s);
        CaptchaHandlers.register(s);
        CommonHandlers.register(s);
        DangerHandlers.register(s);
        LookBackHandlers.register(s);
        MineHandlers.register(s);
        OldHouseHandlers.register(s);
        StatsHandlers.register(s);
        TaskHandlers.register(s);
        WebMapHandlers.register(s);
        RoadHandlers.register(s);
        FacilityHandlers.register(s);
    }
}
