/*
 * Creates one BookmarkRepository and one ShowEmptyRepository on first request and returns that
 * same instance to every later caller. At process start it sets up Fresco and starts
 * UpdateService, so the update check runs once per app launch.
 */
package evberio.free.myyify;

import android.app.Application;
import android.content.Intent;

import evberio.free.myyify.Background.UpdateService;

import evberio.free.myyify.data.firebase.ShowEmptyRepository;
import evberio.free.myyify.data.remote.BookmarkRepository;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class mApplication extends Application {

 private BookmarkRepository bookmarkRepository;
 private ShowEmptyRepository showEmptyRepository;

 public BookmarkRepository getBookmarkRepository() {

  // Using the application context keeps this long-lived repository from holding on to an activity.
  if(bookmarkRepository == null)
   bookmarkRepository = new BookmarkRepository(getApplicationContext());
  return bookmarkRepository;
 }

 public ShowEmptyRepository getShowEmptyRepository() {

  if(showEmptyRepository == null)
   showEmptyRepository = new ShowEmptyRepository();
  return showEmptyRepository;
 }
 @Override
 public void onCreate() {
  super.onCreate();
  // Images are kept in Java buffers with native code off, so Fresco also runs where its native
  // library cannot load.
  Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
    .experiment().setNativeCodeDisabled(true).build());
  startService(new Intent(this, UpdateService.class));
 }
}
