/**
 * Loads the saved recommendation list on its own thread. If nothing loads and the last download
 * did not complete, the host's task shows a message at progress 3. Otherwise the data, possibly
 * null, is applied, the host refreshes and the task is cleared.
 */
final class RecommLoadTask extends Thread {

    private PlaylistController host;

    RecommLoadTask(final PlaylistController host) {
        this.host = host;
    }

    public final void run() {
        RecommDownloader.recommData = RecommDownloader.loadRecomm();
        
        if (RecommDownloader.recommData == null && RecommDownloader.status != 2) {
            PlaylistController.getTask(this.host).setProgress(3);
            PlaylistController.getTask(this.host).setMessage(StringTable.strings[259]);
        } else {
            PlaylistController.applyRecomm(this.host, RecommDownloader.recommData);
            PlaylistController.getHost(this.host).refresh(PlaylistController.getTask(this.host), Config.resultScreen);
            PlaylistController.setTask(this.host, null);
        }
    }
}
