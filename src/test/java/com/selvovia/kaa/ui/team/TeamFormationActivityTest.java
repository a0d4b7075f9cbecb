/*
 * Robolectric tests, in native graphics mode so bitmaps really draw and encode, for the
 * team-formation screen and the current-team screen, against an API stub started for each test.
 * open() keeps the ActivityController so a test can step the lifecycle by hand, and openLoaded()
 * waits until the no-team layout shows and the stub's teams are listed. The tests cover
 * redirecting a user who is already on a team, closed enrolment, load failure, switching between
 * join and walkthrough, search and join, the create form, photo picking across recreation, failed
 * upload, navigation, high contrast and the current-team view.
 */
package com.selvovia.kaa.ui.team;

import static com.selvovia.kaa.Screens.click;
import static com.selvovia.kaa.Screens.idleFor;
import static com.selvovia.kaa.Screens.idleUntil;
import static com.selvovia.kaa.Screens.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvovia.kaa.R;
import com.google.android.material.navigation.NavigationView;
import com.selvovia.kaa.data.ApiClient;
import com.selvovia.kaa.data.images.Image;
import com.selvovia.kaa.data.teams.Team;
import com.selvovia.kaa.data.teams.TeamPayload;
import com.selvovia.kaa.data.teams.TeamsManager;
import com.selvovia.kaa.data.users.UsersManager;
import com.selvovia.kaa.ui.logging.converter.StepConverterLogActivity;
import com.selvovia.kaa.ui.team.join.JoinTeamView;
import com.selvovia.kaa.ui.team.walkthrough.TeamsWalkthroughView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamFormationActivityTest {
    private ApiStub stub;
    /**
     * Kept beside the activity so a test can pause, destroy, rebuild or recreate it.
     */
    private ActivityController<TeamFormationActivity> controller;
    private TeamFormationActivity activity;

    @Before
    public void startStub() throws Exception {
        stub = ApiStub.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    private void open(Intent intent) {
        // A null intent builds the activity with the default launch intent.
        controller = Robolectric.buildActivity(TeamFormationActivity.class, intent).setup();
        activity = controller.get();
    }

    private void openLoaded() {
        open(null);
        // Both conditions are needed: the layout can show before the list adapter is filled.
        idleUntil(() -> activity.lytNoTeam.isShown() && teamCount() == 3);
    }

    private int teamCount() {
        ListView list = activity.findViewById(R.id.list_teams);
        // Returns -1 when the list is not in the hierarchy, for example while the walkthrough is
        // shown, so idleUntil keeps polling instead of throwing.
        return list == null ? -1 : list.getAdapter().getCount();
    }

    private List<String> teamNames() {
        ListView list = activity.findViewById(R.id.list_teams);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Team) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static File pngFile() throws Exception {
        // Writes a real 40 by 30 PNG, filled with one colour, to a temp file. It is used both as a
        // picked photo and as an upload body.
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    private String snackbarText() {
        // Reads every shown text in the window, so messages shown by a snackbar can be found with
        // contains().
        return shownTexts(activity.getWindow().getDecorView()).toString();
    }

    @Test
    public void opensWithTheCreateFormAndTheJoinView() {
        openLoaded();
        assertFalse(activity.lytEnrollmentClosed.isShown());
        assertTrue(activity.headerView.isShown());
        assertTrue(activity.childViewFrame.getChildAt(0) instanceof JoinTeamView);
        assertEquals("Join a team", activity.searchBarView.getSelectorBar().getText().toString());
        assertTrue(activity.findViewById(R.id.lyt_search_container).isShown());
    }

    @Test
    public void userOnATeamIsTakenFromTheStartToTheTeam() {
        // The stub's user already has a team, so the screen finishes itself and starts the
        // current-team activity without ever showing the no-team layout.
        stub.user.addProperty("teamId", 2);
        open(null);
        idleUntil(activity::isFinishing);
        assertEquals(CurrentTeamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.lytNoTeam.isShown());
    }

    @Test
    public void enrollmentClosedShowsOnlyTheClosedLayout() {
        stub.setCompetitionDate("enrollmentEnd", -1);
        open(null);
        idleUntil(() -> activity.lytEnrollmentClosed.isShown());
        assertFalse(activity.lytNoTeam.isShown());
    }

    @Test
    public void failedLoadSaysSoAndShowsNoLayout() {
        // Stopping the stub before the build makes loading fail. Only a message appears, and
        // neither layout is shown.
        stub.stop();
        open(null);
        idleUntil(() -> snackbarText().contains(activity.getString(R.string.data_load_failed)));
        assertFalse(activity.lytNoTeam.isShown());
        assertFalse(activity.lytEnrollmentClosed.isShown());
    }

    @Test
    public void selectorSwitchesBetweenJoinAndWalkthrough() {
        openLoaded();
        click(activity.searchBarView.getSelectorBar());
        idleFor(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The selector offers two choices. Item 1 shows the walkthrough and hides the search
        // container, and item 0 brings the join view back with its list reloaded.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog.getListView()).performItemClick(1);
        idleFor(2);
        assertTrue(activity.childViewFrame.getChildAt(0) instanceof TeamsWalkthroughView);
        assertTrue(shownTexts(activity.childViewFrame).contains(activity.getString(R.string.teams_walkthrough)));
        assertFalse(activity.findViewById(R.id.lyt_search_container).isShown());
        assertEquals("How teams work", activity.searchBarView.getSelectorBar().getText().toString());

        click(activity.searchBarView.getSelectorBar());
        idleFor(2);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idleUntil(() -> teamCount() == 3);
        assertTrue(activity.findViewById(R.id.lyt_search_container).isShown());
    }

    @Test
    public void searchListsMatchingTeamsAndJoinOpensTheTeam() {
        openLoaded();
        click(activity.findViewById(R.id.lyt_search_container));
        // The lowercase query matches a capitalised name, so the match ignores case.
        activity.<EditText>findViewById(R.id.txt_search_query).setText("harb");
        idleUntil(() -> teamCount() == 1);
        assertEquals("[Harbour Walkers]", teamNames().toString());
        click(activity.findViewById(R.id.btn_cancel_search));
        idleUntil(() -> teamCount() == 3);

        ListView list = activity.findViewById(R.id.list_teams);
        // Tapping a listed team joins it. The new team id is checked both in the local current
        // user and in the stub's user.
        shadowOf(list).performItemClick(2);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CurrentTeamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Long.valueOf(3), UsersManager.getCurrent().getTeamId());
        assertEquals(3, stub.user.get("teamId").getAsLong());
    }

    @Test
    public void searchBarExpandsAndCancelEmptiesTheQuery() {
        openLoaded();
        List<Boolean> activations = new ArrayList<>();
        // Each expand or collapse emits one value, so the list records the order true, then false.
        activity.searchBarView.getSearchActivationUpdates().subscribe(activations::add);
        click(activity.findViewById(R.id.lyt_search_container));
        assertTrue(activity.findViewById(R.id.txt_search_query).isShown());
        activity.<EditText>findViewById(R.id.txt_search_query).setText("hill");
        click(activity.findViewById(R.id.btn_cancel_search));
        assertEquals("", activity.searchBarView.getCurrentQuery().toString());
        assertFalse(activity.findViewById(R.id.txt_search_query).isShown());
        assertEquals("[true, false]", activations.toString());
    }

    @Test
    public void createIsEnabledByANameAndSendsTheTrimmedForm() {
        openLoaded();
        assertFalse(activity.btnCreateTeam.isEnabled());
        // A name of only spaces leaves create disabled. The button's state follows text changes
        // after posted work, hence the idles.
        activity.txtTeamName.setText("   ");
        idleFor(1);
        assertFalse(activity.btnCreateTeam.isEnabled());
        activity.txtTeamName.setText("  Trail Mix ");
        activity.txtTeamMotto.setText(" Snacks first ");
        idleFor(1);
        assertTrue(activity.btnCreateTeam.isEnabled());
        click(activity.btnCreateTeam);
        idleUntil(activity::isFinishing);
        assertEquals(CurrentTeamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Long.valueOf(4), UsersManager.getCurrent().getTeamId());
        // The stub's stored motto has its spaces trimmed, which shows the form is trimmed before
        // it is sent.
        assertEquals("Snacks first", new TeamsManager().getTeam(4).toBlocking().first().getMotto());
    }

    @Test
    public void refusedCreateSaysSoAndKeepsTheForm() {
        openLoaded();
        // The stub refuses this name. The screen stays open and keeps the typed name for another
        // try.
        activity.txtTeamName.setText("hill striders");
        idleFor(1);
        click(activity.btnCreateTeam);
        idleUntil(() -> snackbarText().contains(activity.getString(R.string.teams_create_team_failed)));
        assertFalse(activity.isFinishing());
        assertEquals("hill striders", activity.txtTeamName.getText().toString());
    }

    @Test
    public void photoPickedAcrossRecreationShowsAndIsSentWithTheTeam() throws Exception {
        openLoaded();
        click(activity.btnUploadPhoto);
        // Picking a photo starts a content chooser for images and waits for its result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File photo = pngFile();
        // recreated as a rotation does: the result comes before onResume, ahead of the data
        Bundle state = new Bundle();
        // Tears the activity down and rebuilds it from saved state as a rotation would, delivering
        // the pick result before postCreate and resume.
        controller.pause().saveInstanceState(state).stop().destroy();
        controller = Robolectric.buildActivity(TeamFormationActivity.class).create(state).start().restoreInstanceState(state);
        activity = controller.get();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the window is not shown again yet, so the loading view is checked by its own visibility
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_loading).getVisibility());
        // Once resumed, the picked file loads into the image view and the loading view hides.
        controller.postCreate(state).resume().visible();
        idleUntil(() -> activity.imgTeam.getDrawable() != null);
        assertFalse(activity.findViewById(R.id.progress_loading).isShown());

        // A second recreation must still keep the uploaded photo, so the team created afterwards
        // is sent with it. The expected image url is built from the stub's base url system
        // property.
        controller.recreate();
        activity = controller.get();
        idleUntil(() -> activity.lytNoTeam.isShown());
        activity.txtTeamName.setText("Shutterbugs");
        idleFor(1);
        click(activity.btnCreateTeam);
        idleUntil(activity::isFinishing);
        String sent = new TeamsManager().getTeam(UsersManager.getCurrent().getTeamId()).toBlocking().first().getImageFullUrl();
        assertEquals(System.getProperty("kaa.api.url") + "tmp/image4.png", sent);
    }

    @Test
    public void failedUploadSaysSo() throws Exception {
        openLoaded();
        click(activity.btnUploadPhoto);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // An empty file cannot be uploaded, so a failure message shows and no image is set.
        File empty = File.createTempFile("empty", ".png");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        idleUntil(() -> snackbarText().contains(activity.getString(R.string.image_upload_failed)));
        assertNull(activity.imgTeam.getDrawable());
    }

    @Test
    public void externalLaunchNavigatesBackElseTheDrawerOpens() {
        // With the external flag, the toolbar shows up instead of the drawer toggle, and up
        // finishes the activity.
        open(new Intent().putExtra("RESOURCE_EXTERNAL", true));
        click(findNavigationButton(R.string.navigate_up));
        assertTrue(activity.isFinishing());

        open(null);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigation_view).getParent();
        click(findNavigationButton(R.string.open_drawer));
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The decor is drawn on every poll because the drawer's opening animation advances while
        // it is drawn, so isDrawerOpen turns true only after enough frames.
        idleUntil(() -> {
            decor.draw(canvas);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Choosing the log entry in the drawer starts the step-converter log activity.
        navigation.getMenu().performIdentifierAction(R.id.nav_log, 0);
        assertEquals(StepConverterLogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private View findNavigationButton(int description) {
        // Toolbar navigation buttons have no id, so the first view with a matching content
        // description is taken. get(0) throws if none is found.
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(found, activity.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void highContrastRestylesTheFormAndSearchBar() {
        openLoaded();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_high_contrast));
        idleFor(1);
        assertEquals(R.drawable.selector_btn_hc_primary_light_context, shadowOf(activity.btnCreateTeam.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_rect_hc_widget_dark_context, shadowOf(activity.txtTeamMotto.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_hc_search_button, shadowOf(activity.findViewById(R.id.btn_search).getBackground()).getCreatedFromResId());
        // A checked item switches high contrast off, and the assertions below expect the normal
        // drawables to be restored.
        RoboMenuItem checked = new RoboMenuItem(R.id.action_high_contrast);
        checked.setChecked(true);
        activity.onOptionsItemSelected(checked);
        idleFor(1);
        assertEquals(R.drawable.selector_btn_primary_light_context, shadowOf(activity.btnCreateTeam.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_search_button, shadowOf(activity.findViewById(R.id.btn_search).getBackground()).getCreatedFromResId());
    }

    @Test
    public void currentTeamShowsTheUsersTeam() throws Exception {
        File photo = pngFile();
        // Uploads a non-temporary image straight through ApiClient, then creates a team with it,
        // so the current-team screen has a name, a motto and a photo to load.
        Image image = ApiClient.upload("images?temporary=false", Files.readAllBytes(photo.toPath()), "image/png", Image.class);
        new TeamsManager().createTeam(new TeamPayload("Pixel Pacers", "Smile", image.getUrl())).toBlocking().first();

        CurrentTeamActivity current = Robolectric.buildActivity(CurrentTeamActivity.class).setup().get();
        // The name and the image arrive separately, so this waits for both before asserting. The
        // drawer then marks the team entry as checked.
        idleUntil(() -> current.txtTeamName.length() > 0 && current.imgTeam.getDrawable() != null);
        assertEquals("Pixel Pacers", current.txtTeamName.getText().toString());
        assertEquals("Smile", current.txtTeamMotto.getText().toString());
        NavigationView navigation = current.findViewById(R.id.navigation_view);
        assertEquals(R.id.nav_team, navigation.getCheckedItem().getItemId());
    }
}
