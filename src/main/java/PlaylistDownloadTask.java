final class PlaylistDownloadTask extends Thread {

    private PlaylistController host;

    PlaylistDownloadTask(final PlaylistController host) {
        this.host = host;
    }

    public final void run() {
        PlaylistItem item = null;
        boolean added = false;
        final Playlist list = this.host;
        
        if (list.getMode() == 2) {
            for (int i = 1; i < list.size(); i++) {
                Track track = list.getTrack(i);
                if (track != null && track.isPlayable() && track.isReady()) {
                    String localPath;
                    if (PlaylistController.getBaseUrl(host).startsWith("file:///")) {
                        localPath = PlaylistController.getBaseUrl(this.host) + track.getName();
                    } else {
                        // Tracks start at index 1 while cache entries start at 0, so track i uses
                        // entry i - 1; a missing entry just skips the track.
                        if (PlaylistController.getCache(this.host) == null || (item = PlaylistController.getCache(this.host).get(i - 1)) == null) {
                            continue;
                        }
                        PlaylistController.getCache(this.host).remove(i - 1);
                        localPath = item.paths[0];
                    }
                    
                    // The loop stops once the controller's task has been cleared.
                    if (PlaylistController.getTask(this.host) == null) {
                        break;
                    }
                    PlaylistController.getTask(this.host).setMessage(new String[]{StringTable.strings[191], track.getName()});
                    PlaylistController.getTask(this.host).next();
                    
                    if (FormatChecker.isSupported(localPath)) {
                        list.removeTrack(track);
                        if (PlaylistController.addFile(this.host, localPath, null)) {
                            added = true;
                        }
                        // The track at i was removed, so i steps back and the next pass looks at
                        // index i again.
                        i--;
                    }
                }
            }
        } else {
            final Track track2 = list.getCurrentTrack();
            if (track2 != null && track2.isPlayable()) {
                String localPath2;
                if (PlaylistController.getBaseUrl(host).startsWith("file:///")) {
                    localPath2 = PlaylistController.getBaseUrl(this.host) + track2.getName();
                } else {
                    if (PlaylistController.getCache(this.host) == null || (item = PlaylistController.getCache(this.host).get(list.getIndex() - 1)) == null) {
                        return;
                    }
                    PlaylistController.getCache(this.host).remove(list.getIndex() - 1);
                    localPath2 = item.paths[0];
                    System.out.println(localPath2);
                    final AppManager manager = AppManager.getInstance();
                    // If the player has this same file loaded, playback is stopped before the
                    // track is replaced.
                    if (manager != null && manager.getCurrentItem().paths[0].equals(localPath2)) {
                        manager.stopPlayer();
                    }
                }
                if (!FormatChecker.isSupported(localPath2)) {
                    PlaylistController.showDialog(this.host, null, StringTable.strings[113], new String[]{StringTable.strings[195], StringTable.strings[196]}, 2);
                    // This return, like the one for a missing cache entry, skips the final refresh
                    // and leaves the task in place.
                    return;
                }
                PlaylistController.setTrack(this.host, track2);
                list.removeTrack(track2);
                added = PlaylistController.addFile(this.host, localPath2, null);
            }
        }

        if (added) {
            PlayerControl playerControl;
            final AppManager manager = AppManager.getInstance();
            if ((playerControl = manager.getPlayerControl()) != null) {
                playerControl.setPlaying(true);
            }
            manager.showScreen(Config.pendingScreen);
        }
        list.setIndex(0);
        PlaylistController.getHost(this.host).refresh(PlaylistController.getTask(this.host), Config.resultScreen);
        PlaylistController.setTask(this.host, null);
    }
}
