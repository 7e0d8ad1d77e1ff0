/*
 * Builds the home grid of twelve buttons, and each button's user data selects an action in
 * chooseExecute. Most actions set this screen as the parent of a target screen and send a numbered
 * request through GameController. One action opens a search popup instead, and one only sends a
 * request. The screen is a lazily created singleton. On an activation with firstLoad set, it asks
 * for the badge counts. setMainmenuParams then puts count badges on the notification, message and
 * request buttons, and the set*Alert methods add one to an existing badge.
 */
package app.feed;

import mail.MailScreen;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import ui.PageButton;
import ui.SearchPopup;
import vip.game.biggroup.ProfileScreen;
import vip.game.biggroup.MainMenuScreen;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.SearchPanel;
import vip.game.biggroup.SpriteFactory;
import vip.game.biggroup.GameController;

public class HomeMenuScreen extends GameScreen
{
	/**
	 * Created by getInstance and dropped by clearInstance, so the next getInstance builds a new
	 * grid.
	 */
	private static HomeMenuScreen instance;

	public static int modeThree = 3;
	public static int modeTwo = 2;
	public static int modeOne = 1;

	/**
	 * Added to each action number to form its button's tag on this screen, so action n is found
	 * with getChildByTag(alertTagBase + n).
	 */
	public static byte alertTagBase = 1;
	/**
	 * This tag is used on the badge, which is a child of the button rather than of the screen, so
	 * each button carries at most one badge under it.
	 */
	public static byte alertTag = 1;

	public HomeMenuScreen()
	{
		screenId = 23;
		// Makes the first onActivate send the badge-count request.
		firstLoad = true;

		j_2 background = j_2.sprite("background.jpg");
		float bg_width = getWidth();
		float bg_height = getHeight();
		background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		background.setPosition(c_2.ccp(bg_width / 2, bg_height / 2));
		addChild(background);

		// Opening the home screen starts a new navigation history.
		GameController.backStack.removeAllElements();
		int row = 0, col = 0;
		float top = getContentSize().b;
		int[] slotActions = {
				0,
				1,
				2,
				3,
				4,
				5,
				6,
				7,
				8,
				9,
				10,
				11 };

		for(row = 0; row < 3; row++)
		{
			for(col = 0; col < 5; col++)
			{
				// the last row holds only two buttons (12 in total)
				if(row == 2 && col == 2)
				{
					break;
				}
				// The index row*5+col runs 0 to 11 and selects both the button's frame in
				// g_buttons.png and its action.
				PageButton mainMenuItem = new PageButton("g_buttons.png", row * 5 + col, 6, 2);
				mainMenuItem.setAnchorPoint(c_2.ccp(0, 0));
				// The buttons are 90 points apart. For example, row 1, col 3 sits at x 290 and y
				// top-180.
				mainMenuItem.setPosition(c_2.ccp(col * 90 + 20, top - 90 - row * 90));
				mainMenuItem.setUserData(slotActions[row * 5 + col]);
				// With alertTagBase at 1, the tags run from 1 to 12. Action 1 (notifications),
				// action 2 (messages) and action 3 (friend requests) are the buttons that
				// setMainmenuParams and the set*Alert methods look up.
				mainMenuItem.setTag(alertTagBase + slotActions[row * 5 + col]);
				addChild(mainMenuItem);
				mainMenuItem.setClickTarget(this, "chooseExecute");
			}
		}

		showTitle("T\u01b0\u1eddng");
	}

	public static void clearInstance()
	{
		instance = null;
	}

	/**
	 * Not synchronized: concurrent first calls could each build an instance.
	 */
	public static HomeMenuScreen getInstance()
	{
		if(instance == null)
		{
			instance = new HomeMenuScreen();
		}
		return instance;
	}

	@Override
	public void backToPreviousScreen()
	{

		// Tests the 0x40 bit of the current user's flags. When it is set, a type 3 notify message
		// is shown with this screen passed to it, and nothing is sent or cleared here.
		if((GameController.currentUser.flags & 0x40) > 0)
		{
			GameController.showCNotifyMessage(3, "B\u1ea1n th\u1ef1c s\u1ef1 mu\u1ed1n tho\u00e1t?", this);
		}
		else
		{
			// Tells the connection first, then empties the history so the main menu has nothing to
			// go back to, then switches with mode 2.
			GameController.connection.sendTurnBackMainMenu();
			GameController.backStack.removeAllElements();
			GameController.setScreen(MainMenuScreen.getInstance(), 2);
		}
	}

	public void chooseExecute(Object sender)
	{
		// The user data was set from slotActions in the constructor. A value outside 0–11 matches
		// no case and does nothing.
		switch((Integer) ((PageButton)sender).getUserData())
		{
		case 0:
			ProfileScreen.getInstance().setParentScreen(this);
			ProfileScreen.getInstance().mode = 1;
			// The parent and the mode are set before the request is sent, so the profile screen is
			// prepared whenever the reply is handled.
			GameController.c_request(this, 61, true, new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(0), Byte.valueOf((byte)1), Integer.valueOf(-1)});
			break;

		case 1:
			NotificationScreen.getInstance().setParentScreen(this);
			GameController.c_request(this, 103, true, new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(0)});
			break;

		case 2:
			PrivateMessageScreen.getInstance().setParentScreen(this);
			GameController.c_request(this, 82, true, new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(0)});
			break;

		case 3:
			FriendRequestScreen.getInstance().setParentScreen(getInstance());
			GameController.c_request(this, 73, true, new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(0)});
			break;

		case 4:
			MailScreen.getInstance().setParentScreen(this);
			GameController.c_request(this, 115, true, new Object[]{Integer.valueOf(0), Byte.valueOf((byte)3), Byte.valueOf((byte)1), Byte.valueOf((byte)1), "", Integer.valueOf(-1)});
			break;

		case 5:
			UserProfileScreen.getInstance().setParentScreen(this);
			GameController.c_request(this, 69, true, new Object[]{Integer.valueOf(GameController.currentUser.id)});
			break;

		case 6:
			FriendListScreen.getInstance().setParentScreen(this);
			GameController.c_request(this, 71, true, new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(0)});
			break;

		case 7:
			BlogAlbumPage.getInstance().setParentScreen(this);
			BlogAlbumPage.getInstance().resetKeySearch();
			GameController.c_request(this, 79, true, new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(0), ""});
			break;

		case 8:
			BlogAlbumPage.getInstance().setParentScreen(this);
			BlogAlbumPage.getInstance().resetKeySearch();
			// Sends the same request code as case 7, but with -2 in place of the current user's
			// id.
			GameController.c_request(this, 79, true, new Object[]{Integer.valueOf(-2), Integer.valueOf(0), ""});
			break;

		// Sends no request: it shows a popup on the root layer that wraps the shared SearchPanel.
		case 9:
			SearchPanel find_friend = SearchPanel.getInstance();
			SearchPopup popup = new SearchPopup();
			popup.setPanel(find_friend);
			popup.setTitle("T\u00ecm ki\u1ebfm");
			popup.showPopup(GameController.rootLayer);
			break;

		case 10:
			// Sets no parent screen before sending the request.
			GameController.c_request(this, 132, true, new Object[]{Integer.valueOf(-3), Integer.valueOf(0), Byte.valueOf((byte)0), "", Integer.valueOf(-1), Byte.valueOf((byte)-1)});
			break;

		case 11:
			ContactListScreen.getInstance().setParentScreen(this);
			GameController.c_request(this, 27, true, new Object[]{Integer.valueOf(0)});
			break;
		}

	}

	public void goToBlogMainMenu(final int mode)
	{
		// The history is cleared after the switch, so the stack is empty when this returns, and
		// back then goes to the main menu through the parent set next.
		GameController.setScreen(getInstance(), mode, true);
		GameController.backStack.removeAllElements();
		setParentScreen(MainMenuScreen.getInstance());
	}

	/**
	 * Asks for the badge counts when shown with firstLoad set: on the first entry, and after a
	 * screen that changed them set it again (however the home is shown, back included).
	 */
	@Override
	public void onActivate()
	{
		if(firstLoad)
		{
			GameController.connection.sendBlogMainmenuReq(GameController.currentUser.id);
			// Cleared right after the request is sent, so later activations send nothing until
			// firstLoad is set again.
			firstLoad = false;
		}
	}

	/**
	 * Each of the three buttons always loses its old badge, and it gets a new one only when its
	 * count is above zero. A count of 0 or less therefore leaves the button with no badge.
	 */
	public void setMainmenuParams(short message_count, short request_count, short notifications_count)
	{
		PageButton bt = (PageButton)getChildByTag(alertTagBase + 1);
		if(bt != null)
		{
			// Removing the old badge first keeps a single child under alertTag.
			bt.removeChildByTag(alertTag, true);
			if(notifications_count > 0)
			{
				d_2 label = d_2.makeLabel(notifications_count + "", "Arial-BoldMT", 13.0f);
				label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				label.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				float validwidth = 0;
				if(label.getContentSize().a > GameController.scaleFactor * 15)
				{
					validwidth = label.getContentSize().a - GameController.scaleFactor * 10;
				}
				bt.removeChildByTag(alertTag, true);
				final h_2 frame = j_2.sprite("alert_item.png");
				// The label is centred in the frame because the label's anchor is its middle.
				label.setPosition(c_2.ccp((frame.getContentSize().a * GameController.contentScale) / 2, (frame.getContentSize().b * GameController.contentScale) / 2));
				frame.addChild(label);
				frame.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				// The frame's lower-left corner goes half a frame in from the button's top-right
				// corner, minus 10 points. For example, a button 80 wide and a frame 24 wide at
				// contentScale 1 give x = 80 - 12 - 10 = 58.
				frame.setPosition(c_2.ccp((bt.getContentSize().a * GameController.contentScale) - (frame.getContentSize().a * GameController.contentScale)/2 - 10, (bt.getContentSize().b * GameController.contentScale) - (frame.getContentSize().b * GameController.contentScale)/2 - 10));
				// The cast to int stores an Integer, which the set*Alert methods unbox to add one.
				// A short would box to Short and fail that cast.
				frame.setUserData((int)notifications_count);
				frame.setTag(alertTag);
				bt.addChild(frame);
			}
		}

		// This block repeats the one above for the message button, action 2, using message_count.
		PageButton pt = (PageButton)getChildByTag(alertTagBase + 2);
		if(pt != null)
		{
			pt.removeChildByTag(alertTag, true);
			if(message_count > 0)
			{
				d_2 label = d_2.makeLabel(message_count + "", "Arial-BoldMT", 13.0f);
				label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				label.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				float validwidth = 0;
				if(label.getContentSize().a > GameController.scaleFactor * 15)
				{
					validwidth = label.getContentSize().a - GameController.scaleFactor * 10;
				}
				pt.removeChildByTag(alertTag, true);
				final h_2 frame = j_2.sprite("alert_item.png");
				label.setPosition(c_2.ccp((frame.getContentSize().a * GameController.contentScale) / 2, (frame.getContentSize().b * GameController.contentScale) / 2));
				frame.addChild(label);
				frame.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				frame.setPosition(c_2.ccp((pt.getContentSize().a * GameController.contentScale) - (frame.getContentSize().a*GameController.contentScale)/2 - 10, (pt.getContentSize().b*GameController.contentScale) - (frame.getContentSize().b * GameController.contentScale)/2 - 10));
				frame.setUserData((int)message_count);
				frame.setTag(alertTag);
				pt.addChild(frame);
			}
		}

		// This block repeats it again for the friend-request button, action 3, using
		// request_count.
		PageButton fr = (PageButton)getChildByTag(alertTagBase + 3);
		if(fr != null)
		{
			fr.removeChildByTag(alertTag, true);
			if(request_count > 0)
			{
				d_2 label = d_2.makeLabel(request_count + "", "Arial-BoldMT", 13.0f);
				label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				label.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				float validwidth = 0;
				if(label.getContentSize().a > GameController.scaleFactor * 15)
				{
					validwidth = label.getContentSize().a - GameController.scaleFactor * 10;
				}
				fr.removeChildByTag(alertTag, true);
				final h_2 frame = j_2.sprite("alert_item.png");
				label.setPosition(c_2.ccp((frame.getContentSize().a * GameController.contentScale) / 2, (frame.getContentSize().b * GameController.contentScale) / 2));
				frame.addChild(label);
				frame.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				frame.setPosition(c_2.ccp((fr.getContentSize().a * GameController.contentScale) - (frame.getContentSize().a * GameController.contentScale)/2 - 10, (fr.getContentSize().b*GameController.contentScale) - (frame.getContentSize().b*GameController.contentScale)/2 - 10));
				frame.setUserData((int)request_count);
				frame.setTag(alertTag);
				fr.addChild(frame);

			}
		}

	}

	/**
	 * Adds one to the message badge. If there is no badge yet, because the last count was zero or
	 * setMainmenuParams has not run, nothing changes.
	 */
	public void setMessageAlert()
	{
		PageButton pt = (PageButton)getChildByTag(alertTagBase + 2);
		if(pt != null)
		{
			h_2 oldBadge = pt.getChildByTag(alertTag);
			if(oldBadge != null)
			{
				// Reads the old count before the badge is removed. For example, a badge showing 3
				// is rebuilt as 4.
				final int count = ((Integer)oldBadge.getUserData()).intValue() + 1;
				// The old badge is removed before the new one is added, so the button never holds
				// two badges.
				pt.removeChildByTag(alertTag, true);
				d_2 label = d_2.makeLabel(count + "", "Arial-BoldMT", 13.0f);
				label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				label.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				float validwidth = 0;
				if(label.getContentSize().a > GameController.scaleFactor * 15)
				{
					validwidth = label.getContentSize().a - GameController.scaleFactor * 10;
				}
				final h_2 frame = j_2.sprite("alert_item.png");
				label.setPosition(c_2.ccp((frame.getContentSize().a * GameController.contentScale) / 2, (frame.getContentSize().b * GameController.contentScale) / 2));
				frame.addChild(label);
				frame.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				frame.setPosition(c_2.ccp((pt.getContentSize().a*GameController.contentScale) - (frame.getContentSize().a * GameController.contentScale) / 2 - 10, (pt.getContentSize().b*GameController.contentScale) - (frame.getContentSize().b * GameController.contentScale) / 2 - 10));
				frame.setUserData(count);
				frame.setTag(alertTag);
				pt.addChild(frame);
			}
		}

	}

	/**
	 * Same as setMessageAlert, but for the notification button, action 1. It does nothing when
	 * there is no badge.
	 */
	public void setNotificationAlert()
	{
		PageButton pt = (PageButton)getChildByTag(alertTagBase + 1);
		if(pt != null)
		{
			h_2 oldBadge = pt.getChildByTag(alertTag);
			if(oldBadge != null)
			{
				final int count = ((Integer)oldBadge.getUserData()).intValue() + 1;
				pt.removeChildByTag(alertTag, true);
				d_2 label = d_2.makeLabel(count + "", "Arial-BoldMT", 13.0f);
				label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				label.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				if(label.getContentSize().a > GameController.scaleFactor * 15)
				{
					final float validwidth = label.getContentSize().a - GameController.scaleFactor * 10;
				}
				final j_2 frame = j_2.sprite("alert_item.png");
				label.setPosition(c_2.ccp((frame.getContentSize().a * GameController.contentScale) / 2, (frame.getContentSize().b * GameController.contentScale) / 2));
				frame.addChild(label);
				frame.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				frame.setPosition(c_2.ccp((pt.getContentSize().a*GameController.contentScale) - (frame.getContentSize().a * GameController.contentScale) / 2 - 10, (pt.getContentSize().b*GameController.contentScale) - (frame.getContentSize().b * GameController.contentScale) / 2 - 10));
				frame.setUserData(count);
				frame.setTag(alertTag);
				pt.addChild(frame);
			}
		}

	}

	/**
	 * Adds one to the badge on the button tagged alertTagBase + 3 and does nothing when none
	 * exists.
	 */
	public void setRequestAlert()
	{
		PageButton pt = (PageButton)getChildByTag(alertTagBase + 3);
		if(pt != null)
		{
			h_2 oldBadge = pt.getChildByTag(alertTag);
			if(oldBadge != null)
			{
				final int count = ((Integer)oldBadge.getUserData()).intValue() + 1;
				pt.removeChildByTag(alertTag, true);
				d_2 label = d_2.makeLabel(count + "", "Arial-BoldMT", 13.0f);
				label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
				label.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
				// the badge is stretched when the label is wider than the default frame
				final h_2 frame = SpriteFactory.create3PatchSprite("alert_item.png", 12, 12, (label.getContentSize().a > GameController.scaleFactor * 15 ? label.getContentSize().a - 
																																				GameController.scaleFactor * 10 : 0) * GameController.contentScale);
				// The label is centred on the frame's final size. At a scaleFactor of 1, a label
				// 22 wide is wider than 15, so the frame gains 12 * contentScale of width; a label
				// 10 wide adds nothing.
				label.setPosition(c_2.ccp((frame.getContentSize().a * GameController.contentScale) / 2, (frame.getContentSize().b * GameController.contentScale) / 2));
				frame.addChild(label);
				frame.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
				frame.setPosition(c_2.ccp((pt.getContentSize().a*GameController.contentScale) - (frame.getContentSize().a * GameController.contentScale) / 2 - 10, (pt.getContentSize().b*GameController.contentScale) - (frame.getContentSize().b * GameController.contentScale) / 2 - 10));
				frame.setUserData(count);
				frame.setTag(alertTag);
				pt.addChild(frame);
			}
		}

	}
}
