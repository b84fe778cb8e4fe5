/*
 * Exercises the Images section against a MediaStoreHost filled in setUp: Trips holds a, b and c
 * written at sizes 100, 300 and 200, Pets holds two pictures, and a, b, c get distinct modified
 * times. openTrips builds ListOfImagesActivity for the folder named by the "name" extra and lets
 * queued work run; names() reads back file names in ListOfImagesActivity.imageList's current
 * order, which is where sorts and removals show. The tests cover the folder grid, sorting, the
 * viewer, selection, and share, delete, copy and move of selected pictures.
 */
package com.hk.welvarel.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hk.welvarel.gallery.Activity.ImageEditActivity;
import com.hk.welvarel.gallery.Activity.ListOfImagesActivity;
import com.hk.welvarel.gallery.Activity.MainActivity2;
import com.hk.welvarel.gallery.Model.Album;

import net.igenius.customcheckbox.CustomCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.hk.welvarel.gallery.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Image folders, a folder's pictures, work on several pictures, the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImagesSectionTest {
    private MediaStoreHost mediaStore;
    private File a, b, c, pet;
    private ListOfImagesActivity trips;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        mediaStore = MediaStoreHost.install();
        a = file("Pictures/Trips/a.png", 100);
        b = file("Pictures/Trips/b.png", 300);
        c = file("Pictures/Trips/c.png", 200);
        pet = file("Pictures/Pets/d.png", 100);
        file("Pictures/Pets/e.png", 100);
        // Newest first by these times gives a, c, b, the order the date sort below expects.
        a.setLastModified(3000000);
        b.setLastModified(1000000);
        c.setLastModified(2000000);
        // a's grandparent is the Pictures folder, so this registers both Trips and Pets.
        mediaStore.addAll(a.getParentFile().getParentFile());
    }

    private void openTrips() {
        trips = Robolectric.buildActivity(ListOfImagesActivity.class,
                new Intent().putExtra("name", "Trips")).setup().get();
        grid = trips.findViewById(R.id.gvFolderImages);
        // Lets posted work finish so the grid and imageList are filled before a test reads them.
        idle();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the static list rather than grid children, so it shows the order and rows after a
        // sort, move or delete.
        for (Album album : ListOfImagesActivity.imageList) {
            names.add(new File(album.strImagePath).getName());
        }
        return names;
    }

    @Test
    public void folderGridShowsEachFolderWithItsCountAndOpensIt() throws Exception {
        MainActivity2 main = Robolectric.setupActivity(MainActivity2.class);
        final GridView folders = main.findViewById(R.id.gvAlbum);
        // Pets comes first; each count is 1 for the folder's first row plus one per further row,
        // so Trips with three pictures shows 1 + 2 = 3.
        assertEquals(2, folders.getChildCount());
        assertEquals("Pets", ((TextView) folders.getChildAt(0).findViewById(R.id.tvFolderName)).getText());
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.tvFolderCount)).getText());
        assertEquals("Trips", ((TextView) folders.getChildAt(1).findViewById(R.id.tvFolderName)).getText());
        assertEquals("3", ((TextView) folders.getChildAt(1).findViewById(R.id.tvFolderCount)).getText());
        // Covers load in the background, so the test polls for a drawable instead of checking at
        // once.
        waitFor(() -> ((ImageView) folders.getChildAt(0).findViewById(R.id.ivFolderCover)).getDrawable() != null);

        tap(folders, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ListOfImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Trips", opened.getStringExtra("name"));
    }

    @Test
    public void eachSortEntryReordersThePicturesAndIsStored() throws Exception {
        // Registered and then deleted, leaving a media store row with no file on disk; the final
        // count of 3 shows it is left out.
        File gone = file("Pictures/Trips/gone.png", 100);
        mediaStore.add(gone);
        gone.delete();
        openTrips();
        Spinner spinner = trips.findViewById(R.id.spinner);
        assertEquals(5, spinner.getCount());
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("c.png", "b.png", "a.png"),   // name, last first
                Arrays.asList("a.png", "c.png", "b.png"),   // date added, newest first
                null,                                       // description: none here
                Arrays.asList("a.png", "c.png", "b.png"),   // smallest first
                Arrays.asList("b.png", "c.png", "a.png"));  // largest first
        // Each step picks a different entry from the last, since a Spinner reports no event when
        // its current entry is selected again.
        for (int position = 4; position >= 0; position--) {
            spinner.setSelection(position);
            idle();
            if (orders.get(position) != null) {
                assertEquals(orders.get(position), names());
            }
            // Every entry, even the unchecked description one, is written to default preferences
            // under SPINNER_POSITION_SORT.
            assertEquals(position, PreferenceManager.getDefaultSharedPreferences(trips).getInt("SPINNER_POSITION_SORT", -1));
        }
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void viewerOpensOnTheTappedPictureOfItsFolder() throws Exception {
        openTrips();
        tap(grid, 1);
        Intent opened = shadowOf(trips).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), opened.getComponent().getClassName());
        ImageEditActivity viewer = Robolectric.buildActivity(ImageEditActivity.class, opened).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The viewer pages through the whole folder, not only the tapped picture.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void selectedPicturesAreSharedDeletedMovedAndCopied() throws Exception {
        openTrips();
        View edit = trips.findViewById(R.id.ivEdit);
        // The long press only shows the edit menu; taps 0 and 2 do the selecting.
        longPress(grid, 0);
        assertEquals(View.VISIBLE, edit.getVisibility());
        tap(grid, 0);
        tap(grid, 2);
        // Paths are taken in list order, the order the share Intent must list them in.
        List<String> chosen = Arrays.asList(ListOfImagesActivity.imageList.get(0).strImagePath,
                ListOfImagesActivity.imageList.get(2).strImagePath);

        menu(edit, R.id.menuShare);
        Intent share = shared(shadowOf(trips).getNextStartedActivity());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.fromFile(new File(chosen.get(0))), Uri.fromFile(new File(chosen.get(1)))), uris);
        // Sharing ends the selection, so each later action starts with a new long press.
        assertTrue(ListOfImagesActivity.selectedImagePosition.isEmpty());

        // copy the first two, then move the third, to Pets
        longPress(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        menu(edit, R.id.menuCopy);
        View chooser = trips.findViewById(R.id.llDirectotyContainer);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // Taken before the copy: the names of rows 0 and 1, which should land in Pets.
        final List<String> two = names().subList(0, 2);
        // Directory row 0 is Pets, as the copies then appear beside pet.
        tap(trips.findViewById(R.id.lvDirectoryList), 0);
        // The copy runs in the background, so the test polls for the second file; the first must
        // then be in Pets and still in Trips.
        waitFor(() -> new File(pet.getParent(), two.get(1)).exists());
        assertTrue(new File(pet.getParent(), two.get(0)).exists());
        assertTrue(new File(a.getParent(), two.get(0)).exists());

        trips.onBackPressed();
        longPress(grid, 0);
        tap(grid, 2);
        final String third = names().get(2);
        menu(edit, R.id.menuMove);
        tap(trips.findViewById(R.id.lvDirectoryList), 0);
        // A move removes the source, so the wait ends once Trips no longer has the file; the grid
        // and imageList then drop its row.
        waitFor(() -> !new File(a.getParent(), third).exists());
        assertTrue(new File(pet.getParent(), third).exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(names().contains(third));

        // a move into the folder the picture is already in leaves it whole and in the grid
        longPress(grid, 0);
        tap(grid, 0);
        File same = new File(ListOfImagesActivity.imageList.get(0).strImagePath);
        long size = same.length();
        menu(edit, R.id.menuMove);
        // Directory row 1 is Trips itself, which the failure toast names.
        tap(trips.findViewById(R.id.lvDirectoryList), 1);
        waitFor(() -> ("Not All Files Moved To " + a.getParent()).equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged length shows the file was not emptied or overwritten by moving it onto
        // itself.
        assertEquals(size, same.length());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void deleteAsksFirstAndKeepsTheRightRows() throws Exception {
        openTrips();
        View edit = trips.findViewById(R.id.ivEdit);
        List<String> before = names();
        longPress(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        tap(grid, 1);   // a second tap unselects
        CustomCheckBox box = grid.getChildAt(1).findViewById(R.id.cbIsImageSelected);
        assertFalse(box.isChecked());
        assertTrue(((CustomCheckBox) grid.getChildAt(2).findViewById(R.id.cbIsImageSelected)).isChecked());
        // Positions are kept in tap order, and the second tap on row 1 removed it from the list,
        // not only unchecked its box.
        assertEquals(Arrays.asList(0, 2), ListOfImagesActivity.selectedImagePosition);

        menu(edit, R.id.menuDelete);
        assertEquals("Confirmation ?", ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        // Cancel leaves both the files and imageList as they were.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, names());
        assertTrue(a.exists() && b.exists() && c.exists());

        // the first picture is already gone from disk: its delete fails and its row stays
        longPress(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        // Removed behind the activity, so rows 1 and 2 go and names() keeps only the first name of
        // before.
        new File(ListOfImagesActivity.imageList.get(0).strImagePath).delete();
        menu(edit, R.id.menuDelete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(before.subList(0, 1), names());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(a.exists() || b.exists() || c.exists());
    }

    @Test
    public void shareOrDeleteWithNothingSelectedOnlySaysSo() {
        openTrips();
        View edit = trips.findViewById(R.id.ivEdit);
        longPress(grid, 0);
        for (int item : new int[]{R.id.menuShare, R.id.menuDelete}) {
            // Reset so each pass reads the toast from its own menu item.
            ShadowToast.reset();
            menu(edit, item);
            assertEquals("Please Select Image First", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(trips).getNextStartedActivity());
            assertNull(dialog());
        }
        assertTrue(a.exists() && b.exists() && c.exists());
    }
}
