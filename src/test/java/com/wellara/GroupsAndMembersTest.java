/*
 * Robolectric tests for the group and member sections against AppTest's backend. Drawer position 2
 * lists the user's own groups, position 3 the other groups and position 4 the members. The group
 * tests tap a row's remove or join icon, wait for the list to shrink by one, and reopen the
 * sections to see the change survive a fresh load. The member test drives a search box and a
 * search-type spinner and checks the filtered rows.
 */
package com.wellara;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupsAndMembersTest extends AppTest {

    /** Opens a drawer section and waits for its list. */
    private static ListView loaded(int position, int listId) throws Exception {
        Fragment fragment = openSection(position);
        final ListView list = (ListView) fragment.getView().findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * The group rows include the member count in parentheses, for example "Youth Wing ( 2 )", and
     * each row text is followed by ';'.
     */
    private static String rows(ListView list, int textId) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText()).append(';');
        }
        return rows.toString();
    }

    /**
     * Finds the row whose Group item has the given name and clicks the icon on a freshly built row
     * view. It then waits until the adapter holds one row fewer than the count taken before the
     * click.
     */
    private static void tapIcon(final ListView list, String groupName, int iconId) throws Exception {
        final int count = list.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            if (((com.wellara.result.Group) list.getAdapter().getItem(i)).getName().equals(groupName)) {
                // The click goes to a view returned by getView(i, null, list) and not to one on
                // screen, so the icon's click listener has to be attached inside getView.
                list.getAdapter().getView(i, null, list).findViewById(iconId).performClick();
                waitFor(() -> list.getAdapter().getCount() == count - 1);
                return;
            }
        }
        throw new AssertionError(groupName + " not listed");
    }

    @Test
    public void aRemovedGroupLeavesMyGroupsAndShowsUnderOtherGroups() throws Exception {
        storeUser("1", "Asha Shah");
        ListView mine = loaded(2, R.id.listViewGroups);
        assertEquals("Mahila Mandal ( 2 );Youth Wing ( 2 );", rows(mine, R.id.txtGroupName));
        // Youth Wing had 2 members while Asha was in it; once she is removed it shows under other
        // groups as "( 1 )".
        tapIcon(mine, "Youth Wing", R.id.imgRemove);
        assertEquals("Mahila Mandal ( 2 );", rows(mine, R.id.txtGroupName));

        ListView others = loaded(3, R.id.listViewGroups);
        assertTrue(rows(others, R.id.txtGroupName).contains("Youth Wing ( 1 )"));
        // Reopening section 2 checks that the removal comes back from a fresh load and is not only
        // held by the old adapter.
        assertEquals("Mahila Mandal ( 2 );", rows(loaded(2, R.id.listViewGroups), R.id.txtGroupName));
    }

    @Test
    public void aJoinedGroupLeavesOtherGroupsAndShowsUnderMyGroups() throws Exception {
        // A name in Hindi, as a member may write it: the join message carries it to the server.
        storeUser("3", "मीना मेहता");
        ListView others = loaded(3, R.id.listViewGroups);
        // Seva Samiti has 1 member before user 3 joins and 2 members after.
        assertTrue(rows(others, R.id.txtGroupName).contains("Seva Samiti ( 1 )"));
        tapIcon(others, "Seva Samiti", R.id.imgJoinGroup);
        assertFalse(rows(others, R.id.txtGroupName).contains("Seva Samiti"));

        assertTrue(rows(loaded(2, R.id.listViewGroups), R.id.txtGroupName).contains("Seva Samiti ( 2 )"));
        assertFalse(rows(loaded(3, R.id.listViewGroups), R.id.txtGroupName).contains("Seva Samiti"));
    }

    @Test
    public void membersAreFilteredByEachSearchTypeAndAnEmptyQueryShowsEveryone() throws Exception {
        storeUser("1", "Asha Shah");
        ListView members = loaded(4, R.id.listViewMembers);
        // The search box and the spinner are looked up under the list's parent view, not under the
        // fragment root.
        View root = (View) members.getParent();
        EditText search = (EditText) root.findViewById(R.id.edtSearch);
        Spinner type = (Spinner) root.findViewById(R.id.spinnerSearchType);
        ListAdapter adapter = members.getAdapter();
        int everyone = adapter.getCount();
        assertTrue(everyone >= 4);
        // Guards against a member with no name rendering as the text "null".
        assertFalse(rows(members, R.id.txtUserName).contains("null"));

        // With the default type 0, names match regardless of case: "SHAH" finds Asha Shah.
        search.setText("SHAH");
        assertEquals("Asha Shah;", rows(members, R.id.txtUserName));
        type.setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before the next text is
        // typed.
        ShadowLooper.idleMainLooper();
        search.setText("jewel");
        assertEquals("Ravi Jain;", rows(members, R.id.txtUserName));
        type.setSelection(2);
        ShadowLooper.idleMainLooper();
        // Changing only the type refilters with the text already typed, so "jewel" matches no one
        // under type 2.
        assertEquals("", rows(members, R.id.txtUserName));
        search.setText("school");
        assertEquals("Meena Mehta;", rows(members, R.id.txtUserName));
        search.setText("");
        // An empty query restores the full count taken before any filter, on the same adapter
        // object.
        assertEquals(everyone, adapter.getCount());
    }
}
