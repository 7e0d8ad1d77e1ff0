/*
 * Shows a paged list of notifications for the current user and handles paging, an edit mode and
 * opening each notification's target. One shared instance is held in a static field, created by
 * getInstance and dropped by clearInstance. The constructor builds the layout once.
 * setNotificationList then fills the list, stores pageCount and pageIndex, and rebuilds the title
 * and page buttons. Every page change (page buttons, fly, a typed page number) sets pageIndex,
 * refreshes the title and sends request 103 with the current user id and pageIndex. Tapping an
 * item either leaves edit mode or routes by notification type and node type, then reports the item
 * with flag 0 and marks it read locally.
 */
package app.feed;

import java.util.Enumeration;
import java.util.Vector;

import groups.GroupPostScreen;
import vip.game.biggroup.ProfileScreen;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.PhotoViewer;

public class NotificationScreen extends GameScreen
{
    /**
     * Root panel of the screen; its content size is copied from the panel sprite, and the title
     * strip, title label and list are all added inside it.
     */
    private n.a.h.h_2 listContainer;
    private ui.ItemList notificationList;
    /**
     * Shown in the title by setTitle; set only through setNew_notification_count.
     */
    private short newNotificationCount;
    /**
     * Size of the list last passed to setNotificationList, cast to short. chooseExecute and
     * onOptionMenuInvite use it to skip item handling when the page is empty.
     */
    private short itemCount;
    /**
     * Zero-based page number; the title and page buttons show it as pageIndex + 1.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * Holds only the page buttons; buildNaviButtons empties and refills it on each call.
     */
    private n.a.h.h_2 naviContainer;
    /**
     * Its user data is the edit flag read by chooseExecute: 0 means normal mode and 1 means edit
     * mode.
     */
    private ui.PageButton editButton;
    private ui.OptionMenu optionMenu;
    /**
     * Last item picked while itemCount > 0. deleteNotification and onOptionMenuInvite act on it,
     * and nothing here resets it to null after construction.
     */
    private NotificationItem selectedItem;
    private n.a.h.d_2 titleLabel;
    public static int defaultPage = 1;

    private static NotificationScreen instance;

    /**
     * After this, the next getInstance call builds a new screen with a fresh layout and zeroed
     * paging state.
     */
    public static void clearInstance()
    {
        instance = null;
    }

    /**
     * Lazily creates the shared screen. The constructor is public, so other code can still build
     * instances that this method does not return.
     */
    public static NotificationScreen getInstance()
    {
        if( instance == null )
        {
            instance = new NotificationScreen();
        }

        return instance;
    }

    /**
     * Builds the option menu and the layout. The order matters: each node's position is computed
     * from the size or position of one placed before it, so listContainer comes first, then
     * title_color, then titleContainer, then the edit button and the list.
     */
    public NotificationScreen()
    {
        screenId = 35;
        optionMenu = new ui.OptionMenu("Lựa chọn" );
        // The menu's actions are set up through AppState before it is activated. Its selection is
        // then routed by name to onOptionMenuInvite.
        AppState.setCActionsOnInviteOptionMenu( optionMenu );
        optionMenu.onActivate();
        optionMenu.setClickTarget( this, "onOptionMenuInvite" );
        selectedItem = null;
        
        // Centred on the screen: the anchor is at the sprite's middle, and the position is half of
        // getWidth and getHeight.
        n.a.h.j_2 background = n.a.h.j_2.sprite("background.jpg");
        float background_width = getWidth();
        float background_height = getHeight();
        background.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
        background.setPosition(n.a.m.c_2.ccp(background_width/2, background_height/2));
        addChild(background);
        
        n.a.h.j_2 bg_panel_sprite = n.a.h.j_2.sprite("bg_panel2.png");
        
        bg_panel_sprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        bg_panel_sprite.setPosition(n.a.m.c_2.ccp(0, 0));

        //main screen container
        listContainer = n.a.h.h_2.node();
        listContainer.setContentSize(n.a.m.f_2.make(bg_panel_sprite.getContentSize().a, bg_panel_sprite.getContentSize().b));
        listContainer.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        // Centres the container along the first axis and fixes it 7 units up. For example, if this
        // screen's getContentSize().a is 480, the container's is 400 and scale is 1, then x = (480
        // - 400) / 2 = 40.
        listContainer.setPosition(n.a.m.c_2.ccp((getContentSize().a - listContainer.getContentSize().a*vip.game.biggroup.GameController.scale)/2, 7));        
        listContainer.addChild(bg_panel_sprite);
        addChild(listContainer);
        
        n.a.h.j_2 title_color = n.a.h.j_2.sprite("tab2.png");
        float bg_color_width = title_color.getContentSize().a;
        // Crops the sprite to the second half of tab2.png along the first axis: the rect starts at
        // half its extent and spans the other half. setScaleX then stretches it across the
        // container.
        title_color.setTextureRect( n.a.m.d_2.make(bg_color_width/2, 0,
            bg_color_width/2,//texturesprite's  width
            title_color.getContentSize().b// texturesprite's height
            ));
        title_color.setScaleX(listContainer.getContentSize().a/title_color.getContentSize().a);
        title_color.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        // Placed at the container's scaled top edge, so title_color sits just above the panel.
        title_color.setPosition(n.a.m.c_2.ccp(0,listContainer.getContentSize().b*vip.game.biggroup.GameController.scale));
        listContainer.addChild(title_color);
        
        n.a.h.j_2 title_search = n.a.h.j_2.sprite("title_search.png");
        
        title_search.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        title_search.setPosition(n.a.m.c_2.ccp(0, 0));
        
        n.a.h.h_2 titleContainer = n.a.h.h_2.node();
        titleContainer.setContentSize(n.a.m.f_2.make(title_search.getContentSize().a, title_search.getContentSize().b));
        titleContainer.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        // Places the title strip directly under title_color: its y is title_color's y minus the
        // strip's own scaled .b extent.
        titleContainer.setPosition(n.a.m.c_2.ccp(0, title_color.getPosition().b - titleContainer.getContentSize().b*vip.game.biggroup.GameController.scale));
        titleContainer.addChild(title_search);
        listContainer.addChild(titleContainer);
        
        // Same size as the title strip and added into it at the origin, so the page buttons share
        // the strip with the edit button.
        naviContainer = n.a.h.h_2.node();
        naviContainer.setContentSize(titleContainer.getContentSize());
        naviContainer.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        naviContainer.setPosition(n.a.m.c_2.ccp(0, 0));
        
        // The edit button starts in normal mode (user data 0, title "Sửa"). Its x keeps its far
        // edge 3 units inside the title strip's edge.
        editButton = new ui.PageButton("edit_content.png", 1, 2);
        editButton.setTitle("Sửa");
        editButton.setUserData(0);
        editButton.setClickTarget( this, "onEditNotificationClicked" );
        editButton.setAnchorPoint( n.a.m.c_2.ccp(0, 0));
        editButton.setPosition( n.a.m.c_2.ccp(titleContainer.getContentSize().a*vip.game.biggroup.GameController.scale - editButton.getContentSize().a*vip.game.biggroup.GameController.scale - 3,8));
        titleContainer.addChild( editButton );
        
        titleContainer.addChild(naviContainer);
        
        // Starts as a blank string; setTitle fills it in. It is centred on the container and sits
        // 5 units above title_color's y.
        titleLabel = n.a.h.d_2.makeLabel( " ", "Arial-BoldMT", 15 );
        titleLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
        titleLabel.setPosition(n.a.m.c_2.ccp(listContainer.getContentSize().a*vip.game.biggroup.GameController.scale/2, title_color.getPosition().b + 5));
        listContainer.addChild( titleLabel );
        
        notificationList = new ui.ItemList( listContainer, 0, 0, titleContainer.getContentSize().b*vip.game.biggroup.GameController.scale, 0);
        // Item taps reach chooseExecute by method name, so renaming that method breaks selection.
        notificationList.setItemSelectedTarget( this, "chooseExecute" );
        notificationList.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        notificationList.setPosition(n.a.m.c_2.ccp(0, 0));
        listContainer.addChild( notificationList );
    }

    /**
     * Lays out page buttons left to right: "1", then the previous, current, next and last pages
     * when they are not already shown, then "?". Each button's user data is the zero-based page
     * index it opens. For example, with pageCount 5 the buttons are 1,2,5,? at pageIndex 0;
     * 1,2,3,5,? at 1; 1,2,3,4,5,? at 2; and 1,4,5,? at 4. A single page gives only 1 and ?.
     */
    public void buildNaviButtons()
    {
        if( naviContainer != null )
        {
            // Clears the old buttons first, so repeated calls do not stack a second row.
            naviContainer.removeAllChildren( true );
        }
        
        // Page 1
        ui.PageButton firstButton;
        // The button for page 1 gets second argument 1, like currentButton, only when page 1 is
        // current.
        if( pageIndex == 0 )
        {
            firstButton = new ui.PageButton("number_page.png", 1, 2);
        }
        else
        {
            firstButton = new ui.PageButton("number_page.png", 0, 2);
        }
        firstButton.setTitle( "1" );
        firstButton.setUserData( 0 );
        firstButton.setClickTarget( this, "onNaviButtonClicked" );
        firstButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        firstButton.setPosition(n.a.m.c_2.ccp(5, 8));
        naviContainer.addChild( firstButton );
        
        ui.PageButton previousButton = null;
        // The next button starts after the first one: its scaled extent, plus the 5-unit left
        // margin, plus a 5-unit gap. Each added button then advances xPos by its own scaled extent
        // plus 5.
        float xPos = firstButton.getContentSize().a*vip.game.biggroup.GameController.scale + 5 + 5;
        // The previous page is skipped when it is page 1, since firstButton already covers it. Its label
        // pageIndex is the 1-based number of index pageIndex - 1.
        if( pageCount > 1 && pageIndex > 1 )
        {
            previousButton = new ui.PageButton("number_page.png", 0, 2, "" + pageIndex );
            previousButton.setUserData( pageIndex - 1 );
            previousButton.setClickTarget( this, "onNaviButtonClicked" );
        }
        if( previousButton != null )
        {
            previousButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            previousButton.setPosition(n.a.m.c_2.ccp(xPos, 8));
            naviContainer.addChild( previousButton );
            xPos += previousButton.getContentSize().a*vip.game.biggroup.GameController.scale + 5;
        }
        
        ui.PageButton currentButton = null;
        // The current page gets its own button only when it is not page 1, since firstButton
        // already shows page 1.
        if( pageCount > 1 && pageIndex > 0 )
        {
            currentButton = new ui.PageButton("number_page.png", 1, 2, "" + (pageIndex + 1) );
            currentButton.setUserData( pageIndex );
            currentButton.setClickTarget( this, "onNaviButtonClicked" );
        }
        if( currentButton != null )
        {
            currentButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            currentButton.setPosition(n.a.m.c_2.ccp(xPos, 8));
            naviContainer.addChild( currentButton );
            xPos += currentButton.getContentSize().a*vip.game.biggroup.GameController.scale + 5;
        }
        
        ui.PageButton nextButton = null;
        // The next page exists only while pageIndex + 1 < pageCount. For example, with pageCount 3
        // it is added at indexes 0 and 1 but not at 2.
        if( pageCount > 1 && pageIndex + 1 < pageCount )
        {
            nextButton = new ui.PageButton("number_page.png", 0, 2, "" + (pageIndex + 2) );
            nextButton.setUserData( pageIndex + 1 );
            nextButton.setClickTarget( this, "onNaviButtonClicked" );
        }
        if( nextButton != null )
        {
            nextButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            nextButton.setPosition(n.a.m.c_2.ccp(xPos, 8));
            naviContainer.addChild( nextButton );
            xPos += nextButton.getContentSize().a*vip.game.biggroup.GameController.scale + 5;
        }
        
        ui.PageButton lastButton = null;
        // The last page is left out when it is the current page or the next one, because nextButton or
        // the current page button already shows it.
        if( pageCount > 1 && pageIndex != pageCount - 1 && pageIndex+1 != pageCount - 1)
        {
            lastButton = new ui.PageButton("number_page.png", 0, 2, "" + pageCount );
            lastButton.setUserData( pageCount - 1 );
            lastButton.setClickTarget( this, "onNaviButtonClicked" );
        }
        if( lastButton != null )
        {
            lastButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
            lastButton.setPosition(n.a.m.c_2.ccp(xPos, 8));
            naviContainer.addChild( lastButton );
            xPos += lastButton.getContentSize().a*vip.game.biggroup.GameController.scale + 5;
        }
        
        ui.PageButton pickPageButton = new ui.PageButton("number_page.png", 0, 2);
        pickPageButton.setTitle( "?" );
        // -1 is the sentinel onNaviButtonClicked reads to ask for a typed page number instead of
        // loading a page.
        pickPageButton.setUserData( -1 );
        pickPageButton.setClickTarget( this, "onNaviButtonClicked" );
        pickPageButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
        pickPageButton.setPosition(n.a.m.c_2.ccp(xPos, 8));
        naviContainer.addChild( pickPageButton );
    }

    /**
     * Any tap in edit mode only leaves edit mode. Otherwise the outer switch picks an action by
     * notification type and the inner one by node type. A type or node type with no case opens
     * nothing, but the item is still reported and marked read.
     */
    public void chooseExecute( Object sender )
    {
        if( itemCount > 0 ) {
            ui.ItemList list = (ui.ItemList)sender;
            // Recorded before the edit check, so it is updated even when the tap only ends edit
            // mode.
            selectedItem = (NotificationItem)list.selectedItem;
        }
        
        if( ((Integer)editButton.getUserData()).intValue() == 1)
        {
            offEditState();
        }
        else
        {
            if( itemCount > 0 ) {
                ui.ItemList list = (ui.ItemList)sender;
                NotificationItem notification = (NotificationItem)list.selectedItem;
                byte objectType = notification.getNode_type();
                // In the inner switches, node type 1 opens a feed, 2 a photo, 5 an album and 15 a
                // group post. Notification type 3 opens feeds with mode 0; the other types use
                // mode 1.
                switch( notification.getNotification_type() )
                {
                    case 1:
                        // Type 1 ignores the item's ids and opens the current user's own feed in
                        // mode 0, with feed id -1.
                        gotoFeed( (byte)0, vip.game.biggroup.GameController.currentUser.id, -1 );
                        break;
                    case 2:
                        switch( objectType )
                        {
                            case 1:
                                gotoFeed( (byte)1, notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                            case 2:
                                // For photos, types 2 and 6 pass the current user as the owner,
                                // while types 4 and 5 pass the item's author.
                                gotoPhoto( notification.getObject_node_id(), vip.game.biggroup.GameController.currentUser.id );
                                break;
                            case 5:
                                gotoAlbum( notification.getNode_author_id(), notification.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost( notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                        }
                        break;
                    case 3:
                        switch( objectType )
                        {
                            case 1:
                                gotoFeed( (byte)0, notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                            case 15:
                                gotoGroupPost( notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                        }
                        break;
                    case 4:
                        switch( objectType )
                        {
                            case 1:
                                gotoFeed( (byte)1, notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                            case 2:
                                gotoPhoto( notification.getObject_node_id(), notification.getNode_author_id() );
                                break;
                            case 5:
                                gotoAlbum( notification.getNode_author_id(), notification.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost( notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                        }
                        break;
                    case 5:
                        switch( objectType )
                        {
                            case 1:
                                gotoFeed( (byte)1, notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                            case 2:
                                gotoPhoto( notification.getObject_node_id(), notification.getNode_author_id() );
                                break;
                            case 5:
                                gotoAlbum( notification.getNode_author_id(), notification.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost( notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                        }
                        break;
                    case 6:
                        switch( objectType )
                        {
                            case 1:
                                gotoFeed( (byte)1, notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                            case 2:
                                gotoPhoto( notification.getObject_node_id(), vip.game.biggroup.GameController.currentUser.id );
                                break;
                            case 15:
                                gotoGroupPost( notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                        }
                        break;
                    case 7:
                        switch( objectType )
                        {
                            case 1:
                                gotoFeed( (byte)1, notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                            case 15:
                                gotoGroupPost( notification.getNode_author_id(), notification.getObject_node_id() );
                                break;
                        }
                        break;
                    case 10:
                        // Type 10 opens the profile whose user id is the item's object node id.
                        gotoUserProfile( notification.getObject_node_id() );
                        break;
                    case 11:
                        // Type 11 opens the option menu instead of navigating. The choice is
                        // handled in onOptionMenuInvite on selectedItem, which is this same item.
                        optionMenu.openOptionMenu( vip.game.biggroup.GameController.rootLayer );
                        break;
                    case 12:
                        // Type 12 passes the object node id as the group id and -1 as the post id.
                        gotoGroupPost(notification.getObject_node_id(), -1);
                        break;    
                }
                // Runs after every branch of the switch, with flag 0. The item's status is then
                // set to 1 locally and its font is refreshed, without waiting for a reply.
                vip.game.biggroup.GameController.connection.sendBlogUpdateNotificationReq( notification.getObject_node_id(),
                notification.getNotification_type(), (byte)0 );
                notification.setNotification_status((byte)1);
                notification.updateFont();
            }
        }
    }

    /**
     * Does nothing until an item has been selected. Otherwise it reports the selected item with
     * flag 1, where a tap uses flag 0, and requests the current page again so the list can be
     * reloaded.
     */
    public void deleteNotification()
    {
        if( selectedItem != null )
        {
            int objectID = selectedItem.getObject_node_id();
            byte type = selectedItem.getNotification_type();
            vip.game.biggroup.GameController.connection.sendBlogUpdateNotificationReq( objectID, type, (byte)1 );
            vip.game.biggroup.GameController.c_request( this, 103, true,
                new Object[]{new Integer(vip.game.biggroup.GameController.currentUser.id),
                new Integer(pageIndex)});
        }
    }

    /**
     * A left fly steps back one page (direction 2); any other fly steps forward (direction 3).
     */
    @Override
    public void fly( boolean left )
    {
        if( left )
        {
            gotoNewPage( 2 );
        }
        else
        {
            gotoNewPage( 3 );
        }
    }    
    
    @Override
    public Object[] getParentParams()
    {
        // The same two values, current user id and pageIndex, that every request 103 in this class
        // sends.
        return new Object[]{new Integer(vip.game.biggroup.GameController.currentUser.id), new Integer(pageIndex)};
    }

    /**
     * Each goto method sets this screen as the target screen's parent before asking for it. This
     * one sends request 77 with owner id, album id, byte 0 and an empty string.
     */
    public void gotoAlbum( int ownerID, int albumNodeID )
    {
        AlbumScreen.getInstance().setParentScreen(this);
        vip.game.biggroup.GameController.c_request( this, 77, true, new Object[]{new Integer(ownerID), new Integer(albumNodeID), new Byte((byte)0), ""});
    }
    
    /**
     * feedType goes both into ProfileScreen.mode and into the request, so the mode is set before
     * request 61 is made.
     */
    public void gotoFeed( byte feedType, int photoOwner, int feedID)
    {
        ProfileScreen.getInstance().setParentScreen(this);
        ProfileScreen.getInstance().mode = feedType;
        vip.game.biggroup.GameController.c_request( this, 61, true, new Object[]{new Integer(photoOwner), new Integer(0), new Byte(feedType), new Integer(feedID)});
    }
    
    public void gotoGroupPost( int groupID, int postID )
    {
        GroupPostScreen.getInstance().setParentScreen( this );
        vip.game.biggroup.GameController.c_request( this, 118, true, new Object[]{new Integer(groupID), new Integer(0), new Integer(postID)} );
    }
    
    /**
     * Moves one page only inside 0..pageCount-1; a step past either end, or any direction other
     * than 2 or 3, does nothing. The title changes at once, but the buttons are rebuilt only when
     * setNotificationList runs again.
     */
    public void gotoNewPage( int direction )
    {
        switch( direction )
        {
            case 2:
                if( pageIndex > 0 ) {
                    pageIndex--;
                    setTitle();
                    
                    vip.game.biggroup.GameController.c_request( this, 103, true,
                       new Object[]{new Integer(vip.game.biggroup.GameController.currentUser.id),
                       new Integer(pageIndex)});
                }
                break;
            case 3:
                if( pageIndex < pageCount - 1 ) {
                    pageIndex++;
                    setTitle();

                    vip.game.biggroup.GameController.c_request( this, 103, true,
                        new Object[]{new Integer(vip.game.biggroup.GameController.currentUser.id),
                        new Integer(pageIndex)});
                }
                break;
        }
    }

    /**
     * Opens the viewer directly instead of going through a request like the other goto methods.
     */
    public void gotoPhoto(int photoID, int photoOwner)
    {
        PhotoViewer.getInstance().setParentScreen(this);
        PhotoViewer.getInstance().viewPhotoByNodeID( photoID, photoOwner, null, (byte)0, false, null, (byte)1, (byte)1, true );
    }
    
    public void gotoUserProfile( int userID )
    {
        UserProfileScreen.getInstance().setParentScreen(this);
        vip.game.biggroup.GameController.c_request( this, 69, true, new Object[]{new Integer(userID)} );
    }
    
    /**
     * Sets the shared loading flag before request 103 and passes the caller's params through
     * unchanged.
     */
    @Override
    public void loadingScreen( Object[] params ) 
    {
        AppState.loading = true;
        vip.game.biggroup.GameController.c_request( this, 103, true, params );
    }

    @Override
    public void messageBoxInputExecute( String input ) {
        // 28 is the input type onNaviButtonClicked passes to showMessageInput, so only the page
        // prompt reaches toPage; other inputs are ignored.
        if( inputType == 28 ) {
            toPage( input );
        }
    }

    /**
     * Does the same as the second branch of onEditNotificationClicked, but on the editButton
     * field. chooseExecute calls it to end edit mode when an item is tapped.
     */
    public void offEditState()
    {
        editButton.setUserData( 0 );
        editButton.setTitle("Sửa");
        Vector notifications = notificationList.getListItem();
        if( notifications.size() > 0 )
        {
            NotificationItem notification;
            Enumeration e = notifications.elements();
            while( e.hasMoreElements() )
            {
                notification = (NotificationItem)e.nextElement();
                notification.changeEditState( false );
            }
        }
    }
    
    /**
     * Toggles the sender's flag between 0 and 1 and turns edit state on or off for every list
     * item. chooseExecute reads the flag from editButton, so the sender must be that button.
     */
    public void onEditNotificationClicked( Object sender )
    {
        ui.PageButton btn = (ui.PageButton)sender;
        if( ((Integer)btn.getUserData()).intValue() == 0 )
        {
            btn.setUserData( 1 );
            btn.setTitle("Xong");
            Vector notifications = notificationList.getListItem();
            if( notifications.size() > 0 )
            {
                NotificationItem notification;
                Enumeration e = notifications.elements();
                while( e.hasMoreElements() )
                {
                    notification = (NotificationItem)e.nextElement();
                    notification.changeEditState( true );
                }
            }
        }
        else
        {
            btn.setUserData( 0 );
            btn.setTitle("Sửa");
            Vector notifications = notificationList.getListItem();
            if( notifications.size() > 0 )
            {
                NotificationItem notification;
                Enumeration e = notifications.elements();
                while( e.hasMoreElements() )
                {
                    notification = (NotificationItem)e.nextElement();
                    notification.changeEditState( false );
                }
            }
        }
    }
    
    public void onNaviButtonClicked( Object sender )
    {
        ui.PageButton btn = (ui.PageButton)sender;
        // The user data is a zero-based page index, or -1 for the "?" button.
        int page = ((Integer)btn.getUserData()).intValue();
        if( page != -1 ) {
            // pageIndex is set before the request so the title and the request agree.
            // buildNaviButtons is not called here; the buttons change only when
            // setNotificationList runs.
            pageIndex = page;
            setTitle();
            vip.game.biggroup.GameController.c_request( this, 103, true,
               new Object[]{new Integer(vip.game.biggroup.GameController.currentUser.id),
               new Integer(pageIndex)});
        }
        else
        {//goto specified page
            // Input type 28 sends the typed text through messageBoxInputExecute to toPage.
            showMessageInput( 2, "Chuyển đến trang::", 28, 10, false );
        }
    }
    
    public void onOptionMenuInvite( Object sender )
    {
        ui.OptionMenu menu = (ui.OptionMenu)sender;
        if( itemCount > 0 )
        {
            NotificationItem notification = selectedItem;
            // Only the first menu entry does anything: it sends request 117 with the current user
            // id, the selected item's object node id and byte 7.
            switch( menu.selectedIndex )
            {
                case 0:
                    vip.game.biggroup.GameController.c_request( this, 117, true,
                        new Object[]{new Integer( vip.game.biggroup.GameController.currentUser.id),
                        new Integer( notification.getObject_node_id() ),
                        new Byte((byte)7)});
                    break;
            }
        }
    }
    
    public void setNew_notification_count( short new_notification_count )
    {
        newNotificationCount = new_notification_count;
    }

    /**
     * pageCount and pageIndex are stored before setTitle and buildNaviButtons, since both read
     * them. The list is then filled and activated.
     */
    public void setNotificationList( Vector listNotification, short new_notification_count, int pageCount, int pageIndex )
    {//reset
        HomeMenuScreen.getInstance().firstLoad = true;
        setNew_notification_count( new_notification_count );
        itemCount = (short)listNotification.size();
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        setTitle();
        notificationList.setList( listNotification, listContainer );
        notificationList.onActivate();
        buildNaviButtons();
    }

    /**
     * Three forms are possible. With pageCount 0 the count is always shown as 0. With one page
     * only the count is shown. Otherwise the page is added too: for example, count 3, pageIndex 1
     * and pageCount 4 give "Thông báo mới (3) 2/4".
     */
    public void setTitle()
    {
        if( pageCount > 0 )
        {
            if( pageCount == 1 )
            {
                titleLabel.setString("Thông báo mới (" + newNotificationCount + ")" );
            }
            else
            {
                titleLabel.setString("Thông báo mới (" + newNotificationCount + ") " + (pageIndex + 1) + "/" +
                    pageCount );
            }
        }
        else
        {
            titleLabel.setString("Thông báo mới (0)");
        }
    }
    
    /**
     * Takes a one-based page number. Text that does not parse leaves page at -1, so it fails the
     * same range check as 0 or a number above pageCount and shows the error message. For example,
     * "3" with pageCount 5 sets pageIndex to 2 and requests it.
     */
    public void toPage( String input )
    {
        int page = -1;

        try
        {
            page = Integer.parseInt( input );
        }
        catch( Exception e )
        {
        }

        if( page < 1 || page > this.pageCount )
        {
            vip.game.biggroup.GameController.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        }
        else
        {
            this.pageIndex = page - 1;
            setTitle();
            
            vip.game.biggroup.GameController.c_request( this, 103, true,
               new Object[]{new Integer(vip.game.biggroup.GameController.currentUser.id),
               new Integer(this.pageIndex)});
        }
    }

}
