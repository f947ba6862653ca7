package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import app.adapters.StreamGroupMembersAdapter;
import start.Host;
import stubs.server.BackendServer;

/**
 * Friends, chat, notifications, teams and the stream from the app's start, as a user runs them,
 * against the backend stand-in and its socket.io server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SocialJobsTest {

    private static final String ANA = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";
    /** Nico leads the team TrailBlazers (Eva and Finn are its members). */
    private static final String NICO = "skipText,loginText,emailEdit=nico.reyes@example.com,passwordEdit=Secret#321,loginButton,";
    private static final String FRIENDS = "menu:nav_messaging,";

    @Before
    public void resetBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    /**
     * A new start of the app. Its process ended, and with it the in-memory Realm that caches the
     * conversations (FriendsActivity); the earlier start's screens, never closed here, keep theirs.
     */
    private static Host newStart() throws Exception {
        Field stores = Class.forName("io.realm.Realm").getDeclaredField("STORES");
        stores.setAccessible(true);
        synchronized (stores.get(null)) {
            ((Map<?, ?>) stores.get(null)).remove("memory_cache.realm");
        }
        return new Host();
    }

    /** Lets the app's pending work and the stand-in's answers land, as the user waits. */
    private static void waitFor(Host host, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !host.texts().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendsListTabsAndRemovingAFriend() throws Exception {
        Host host = newStart().run(ANA + FRIENDS + "removeButton,yesButton,streamButton");
        assertEquals("Ben Carter was removed from your friends.", ShadowToast.getTextOfLatestToast());
        // The stream tab lists the members Ana invited and those they invited.
        assertTrue(host.texts().contains("Nico Reyes\n  2\n") && host.texts().contains("Finn Olsen"));
    }

    @Test
    public void invitingAFriendToTheTeam() throws Exception {
        Host host = newStart().run(NICO + "menu:nav_messaging,inviteButton,yesButton");
        // Ben's row now shows the pending invitation.
        assertTrue(host.texts().startsWith("  Friends\n  Team\n  Stream\n  Remove\n  Ben Carter\n  Invited\n"));
    }

    @Test
    public void invitingAFriendWithoutATeamLeadsToTheTeams() throws Exception {
        Host host = newStart().run(ANA + FRIENDS + "inviteButton,yesButton");
        assertEquals(TeamActivity.class, host.top().getClass());
    }

    @Test
    public void searchingMembersAndAskingForFriendship() throws Exception {
        Host host = newStart().run(ANA + FRIENDS + "searchImage,editTextSearch=fi,editTextSearch=finn,buttonInvite");
        assertTrue(host.texts().contains("Finn Olsen\n  finn.olsen@example.com\n  Request Sent"));
    }

    @Test
    public void askingAMemberWhoAskedMeanwhileIsAlreadyReported() throws Exception {
        Host host = newStart().run(ANA + FRIENDS + "searchImage,editTextSearch=ivy");
        // Ivy asks Ana first, while Ana looks at the search result.
        BackendServer.askFriendship("ivy.chen@example.com", "ana@example.com");
        host.top().findViewById(R.id.buttonInvite).performClick();
        waitForToast("You are already friends with this user.");
    }

    @Test
    public void chatShowsAMessageSentMeanwhileAndOnesOwn() throws Exception {
        Host host = newStart().run(ANA + FRIENDS + "friendConstraintLayout,messageEdit=See you there!,sendImage");
        waitFor(host, "See you there!");
        // Ben's message came over socket.io while the chat was open.
        assertTrue(host.texts().contains("Want to team up for the raffle?"));
        assertTrue(host.texts().contains("See you there!"));
    }

    @Test
    public void aTooLongMessageIsRefused() throws Exception {
        newStart().run(ANA + FRIENDS + "friendConstraintLayout,messageEdit=" + "a".repeat(256) + ",sendImage");
        assertEquals("The message is too long.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamChatLoadsOlderMessagesAtTheTop() throws Exception {
        Host host = newStart().run(NICO + "menu:nav_team,messagingImage,messagesRecyclerView#0");
        MessagingActivity chat = (MessagingActivity) host.top();
        for (int i = 0; i < 50 && chat.adapter.getItemCount() < 24; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // The 20 newest, Eva's message sent when the chat opened, then the 3 oldest above them.
        assertEquals(24, chat.adapter.getItemCount());
        assertEquals("Welcome to TrailBlazers!", chat.adapter.messages.get(0).getText());
    }

    @Test
    public void acceptingATeamInvitationOpensTheTeam() throws Exception {
        Host host = newStart().run(ANA + "imageViewNotifications,acceptButton,goOption");
        assertEquals(TeamDashboardActivity.class, host.top().getClass());
    }

    @Test
    public void acceptingAFriendRequestAndDismissingANotice() throws Exception {
        // Nico's invitation declined, Gia's request accepted, then Hugo's notice dismissed.
        Host host = newStart().run(ANA + "imageViewNotifications,declineButton,continueButton,acceptButton,closeImage,deleteButton");
        assertEquals("", host.texts());
    }

    @Test
    public void acceptingAnInvitationToAFullTeamPutsOnTheWaitList() throws Exception {
        newStart().run("skipText,loginText,emailEdit=hugo.laurent@example.com,passwordEdit=Secret#222,loginButton,"
                + "imageViewNotifications,acceptButton,okButton");
        assertEquals("The team is full. You were placed on the wait list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askingToJoinAPrivateTeamThenCreatingOne() throws Exception {
        Host host = newStart().run(ANA + "menu:nav_team,continueButton,searchTeamEdit=Owl,joinOption,okButton,"
                + "createTeamOption,nameEditText=AnaTeam,doneButton");
        assertEquals(TeamDashboardActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("AnaTeam"));
    }

    @Test
    public void creatingATeamUnderATakenNameOrJoiningAFullOne() throws Exception {
        Host host = newStart().run(ANA + "menu:nav_team,continueButton,createTeamOption,nameEditText=NightOwls,doneButton,"
                + "cancelText,searchTeamEdit=Run,joinOption");
        assertTrue(ShadowToast.showedToast("A team with this name already exists."));
        assertTrue(((TeamActivity) host.top()).fullTeamDialog.isShowing());
    }

    @Test
    public void leaderNudgesThenRemovesAMember() throws Exception {
        Host host = newStart().run(NICO + "menu:nav_team,memberAvatar2,imageViewNudgeUser,closeSingleUser,"
                + "memberAvatar1,imageViewKickUser,dialog:positive,dialog:positive");
        // Eva's balance (22.5) left the bucket with her.
        assertTrue(host.texts().startsWith("  TrailBlazers\n  47\n"));
    }

    @Test
    public void theTeamActionOpensItsScreenAndAMemberLeaves() throws Exception {
        Host host = newStart().run(NICO + "menu:nav_team,actionName");
        assertEquals(ActionSurveyActivity.class, host.top().getClass());
        // Nico taps himself: removing oneself is leaving, and the team dashboard closes.
        host = newStart().run(NICO + "menu:nav_team,memberAvatar0,imageViewKickUser,dialog:positive");
        assertEquals(DashboardActivity.class, host.top().getClass());
    }

    @Test
    public void teamSettingsTypeCoLeaderAndPicture() throws Exception {
        // The picture the user picks in the gallery.
        File picture = File.createTempFile("team", ".png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The user allowed the camera and storage before.
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host host = newStart().run(NICO + "menu:nav_team,myTeamImage,privateOption,member2Image,okButton,"
                + "imageTeamAvatar,imageButtonGallery,result:" + android.net.Uri.fromFile(picture));
        assertEquals("The team picture was updated.", ShadowToast.getTextOfLatestToast());
        // Private now, with Eva as co-leader, once: the reload after the picture fills no second slot.
        assertTrue(host.texts().contains("Only people you invite can join this team.\n  Eva"));
        assertEquals("", ((TextView) host.top().findViewById(R.id.coLeader2Name)).getText().toString());
        // A new name, taken by another team, sent with the keyboard's Done.
        EditText name = host.top().findViewById(R.id.nameEditText);
        name.setText("NightOwls");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForToast("A team with this name already exists.");
    }

    @Test
    public void streamLevelsAMembersDetailsAndTheFilter() throws Exception {
        Host host = newStart().run(ANA + "menu:nav_stream,dialog:positive,groupLayout");
        StreamActivity stream = (StreamActivity) host.top();
        // A long press on the member in the middle (the selected one) shows who invited them.
        RecyclerView members = stream.group1Layout.findViewById(R.id.membersRecyclerView);
        int selected = ((StreamGroupMembersAdapter) members.getAdapter()).selectedPosition;
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 400);
        members.findViewHolderForAdapterPosition(selected).itemView.findViewById(R.id.memberAvatar).performLongClick();
        for (int i = 0; i < 50 && !stream.bottomSheetDialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals("Ana Lopez", ((TextView) stream.bottomSheetDialog.findViewById(R.id.textViewParentName)).getText().toString());
        host = newStart().run(ANA + "menu:nav_stream,filterImage,inactiveButton");
        assertEquals("  Ivy Chen\n  Level 3\n  1.5\n", host.texts());
    }
}
