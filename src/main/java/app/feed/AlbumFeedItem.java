/*
 * Shows one album as a row in a feed list. The constructor sizes the row from a fixed photo size,
 * the album's title and the width of its background, and it sets up one empty slot for each photo
 * that fits in a single line. onAppear later fills those slots from PhotoCache. Any photo the
 * cache cannot supply yet is retried the next time the row appears.
 */
package app.feed;

import java.util.Vector;

import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class AlbumFeedItem extends ListItemNode 
{
    /**
     * Copied from the screen's parentNodeId and returned by getId.
     */
    private int albumId;
    private boolean flagged;
    private AlbumScreen album;
    private TextLabel titleLabel;
    /**
     * Holds AlbumPhotoSlot entries, one per column, with index i matching column i in onAppear;
     * each sprite stays null until onAppear finds that photo.
     */
    private Vector photoSlots;
    private short commentCount=0;
    public AlbumFeedItem(boolean flagged,AlbumScreen screen)
    {
         albumId=screen.parentNodeId;
         this.album=screen;
         this .flagged=flagged;
        // The same image is cut into three pieces: a strip scaleFactor*10 high at y 0, the middle
        // between the two strips, and a strip scaleFactor*10 high at the far end. The middle piece
        // alone is stretched later, so the end strips keep their size whatever the row's height.
        n.a.h.j_2 backGround = n.a.h.j_2.sprite("bg_item_news.png");
         backGround.setTextureRect(n.a.m.d_2.make(0.0f, 0.0f, backGround.getContentSize().a, (float)GameController.scaleFactor*10));
         backGround.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
         n.a.h.j_2  backGround2 = n.a.h.j_2.sprite("bg_item_news.png");
         backGround2.setTextureRect(n.a.m.d_2.make(0.0f, (float)GameController.scaleFactor*10, backGround2.getContentSize().a, backGround2.getContentSize().b - (float)GameController.scaleFactor*20));
         backGround2.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
         n.a.h.j_2 backGround3 = n.a.h.j_2.sprite("bg_item_news.png");
         backGround3.setTextureRect(n.a.m.d_2.make(0.0f, backGround3.getContentSize().b - (float)GameController.scaleFactor*10, backGround3.getContentSize().a, (float)GameController.scaleFactor*10));
         backGround3.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
         addChild(backGround);
         addChild(backGround2);
         addChild(backGround3);
        // Index 0 is taken as the photo width and index 1 as its height for photo type 8, the same
        // type onAppear asks the cache for.
        short[] dimensions = PhotoCache.getDimensionByType((byte) 8);//Get the dimension of a photo item 
        short width = dimensions[0];
        short height = dimensions[1];
        photoSlots = new Vector();
        
        // The result is truncated toward zero. For example, a width of 320, a photo width of 60
        // and a scaleFactor of 1 give 320 / 65 = 4.92, so 4 columns.
        int maxImageCountInRow = (int)((backGround.getContentSize().a) / (float)(width+5*GameController.scaleFactor));
        
        int slotCount = maxImageCountInRow;
        // slotCount is the smaller of the column count and the photo count. An album with no
        // photos gets no slots.
        if(this.album.getPhoto_count()<= maxImageCountInRow)
        	slotCount = this.album.getPhoto_count(); 
        for( int i = 0; i < slotCount; i++)
        {
        	
            AlbumPhotoSlot slot = new AlbumPhotoSlot();
            slot.sprite = (null);
            // getAlbumItem must return an item for every index below slotCount.
            slot.photoNodeId = this.album.getAlbumItem(i).getPhoto_node_id();
            photoSlots.add(slot);
        }
       // The label is scaleFactor*4 narrower than the background, which matches its x position of
       // 2.
       titleLabel=new TextLabel("Arial-BoldMT", n.a.m.j_2.ccc3(255, 255, 0), 14, (backGround.getContentSize().a - ((float)GameController.scaleFactor*4 )), 1000, 20);
         titleLabel.setEmoParse(true);
         titleLabel.setText(album.getAlbumTitle());
         titleLabel.setMargin(0, 0);
        addChild(titleLabel);
        // Height = photo height + title height + 8, with the photo height and the 8 multiplied by
        // scaleFactor. For example, a scaleFactor of 2, a photo height of 60 and a title height of
        // 20 give 120 + 20 + 16 = 156.
        setContentSize(n.a.m.f_2.make(backGround.getContentSize().a, (((float)GameController.scaleFactor * height  ) + titleLabel.getContentSize().b + ((float)(GameController.scaleFactor * 8)))));
       titleLabel.setPosition(n.a.m.c_2.ccp(2.0f, 3.0f));
        // Placed after setContentSize because it depends on the final height: the first piece is
        // pushed to the top edge of the row.
        backGround.setPosition(n.a.m.c_2.ccp(0.0f, ((this.getContentSize().b*GameController.contentScale) - (backGround.getContentSize().b*GameController.contentScale)) ));
        // Stretches the middle piece to fill everything except the two strips that are
        // 10*scaleFactor high, and places it just above the strip at y 0.
        backGround2.setScaleY(((getContentSize().b - (float)GameController.scaleFactor*20) / backGround2.getContentSize().b));
        backGround2.setPosition(n.a.m.c_2.ccp(0.0f, 10.0f));
        backGround3.setPosition(n.a.m.c_2.ccp(0.0f, 0.0f ));
    }

   
    public short getComment_count() 
    {
        return commentCount;
    }

    public void setComment_count(short comment_count) 
    {
        this.commentCount = comment_count;
    }
    
    public int getId()
    {
    	return albumId;
    }

	@Override
	public void onAppear()
	{
		final int len = photoSlots.size();
		for (int i = 0; i < len; i++) {
			final AlbumPhotoSlot slot = (AlbumPhotoSlot) photoSlots.get(i);
			final int photo_node_id = slot.photoNodeId;
			final n.a.h.j_2 sprite = slot.sprite;
			// A slot is skipped if its id is -1 or it already has a sprite, so repeated calls
			// never add the same photo twice.
			if (photo_node_id !=  -1 && sprite ==  null) {
				final n.a.h.j_2 photo = PhotoCache.getInstance().findCPhoto(photo_node_id, (byte) 8);
				if (photo != null) {
					slot.sprite = photo;
					photo.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
					// x = i * (scaled width + 5) + 5, so each photo gets a 5-point gap on its
					// left. For example, a scaled width of 60 puts column 2 at 2*65+5 = 135. The
					// top of each photo sits 4 points below the top of the row.
					photo.setPosition(n.a.m.c_2.ccp((i * (photo.getContentSize().a*GameController.contentScale + 5)) + 5 , getContentSize().b*GameController.contentScale - (photo.getContentSize().b*GameController.contentScale)-(4.0f)));
					addChild(photo);
				}
			}
		}
	}
	
	

    
}
