/**
 * Runs a silent recommendation download on its own thread. Then, only if the host's current task
 * still has type "DL", it reloads the saved list from file and applies it. A successful apply
 * refreshes the host's screen; otherwise an error dialog is shown.
 */
final class DownloadRecommTask extends Thread {

    private PlaylistController host;

    DownloadRecommTask(final PlaylistController host) {
        this.host = host;
    }

    public final void run() {
        RecommDownloader downloader = new RecommDownloader();
        downloader.downloadRecomm(true);
        
        final Task task = PlaylistController.getTask(this.host);
        if (task != null && "DL".equals(task.getType())) {
            task.setProgress(0);
            RecommDownloader.recommData = RecommDownloader.loadRecomm();
            
            if (PlaylistController.applyRecomm(this.host, RecommDownloader.recommData)) {
                PlaylistController.getHost(this.host).refresh(PlaylistController.getTask(this.host), Config.resultScreen);
            } else {
                PlaylistController.showDialog(this.host, null, StringTable.strings[113], new String[]{StringTable.strings[258]}, 2);
            }
        }
    }
}
