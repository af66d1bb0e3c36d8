package evberio.free.myyify;

import android.app.Application;
import android.content.Intent;

import evberio.free.myyify.Background.UpdateService;

import evberio.free.myyify.data.firebase.ShowEmptyRepository;
import evberio.free.myyify.data.remote.BookmarkRepository;

import d.c.g.b.a.c_2;

public class mApplication extends Application {

 private BookmarkRepository bookmarkRepository;
 private ShowEmptyRepository showEmptyRepository;

 public BookmarkRepository getBookmarkRepository() {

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
  c_2.a(this);
  startService(new Intent(this, UpdateService.class));
 }
}
