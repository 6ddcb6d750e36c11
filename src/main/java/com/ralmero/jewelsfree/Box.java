/*
 * Holds one grid jewel sprite and drives its motion frame by frame. Each engine update keeps any
 * attached burst sprite on top of it and advances a spin. It then runs at most one of these: a
 * swap slide, a fall, or a leftward shift. Callers start a move by setting flags, or by calling
 * setTop/setLeft followed by moveDown/moveLeft. Finished moves are reported through static
 * counters on ClassicGrid and QuestGrid. The left shift waits until every pending fall has
 * finished.
 */
package com.ralmero.jewelsfree;

import android.graphics.Point;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * This is the  jewel class.
 * Each Jewel has a type number that is used for determining its image
 * Moreover each jewel stores propertis which are used for decision making during gameplay
 */
public class Box extends Sprite {

	/**
	 * type of the jewel
	 */
public int type=-1;
int row;
int col;
private int goldCoin=-1;
private int tenSeconds=-1;
private int twentySeconds=-1;
private int sixtySeconds=-1;

int trow;
int tcol;
ClassicGrid grid;
boolean check=false;
boolean movedown=false;
boolean downNew = false;
boolean moveleft=false;
boolean moveToPositionX=false;
boolean moveToPositionY=false;
boolean swapX=false;
boolean swapY=false;
boolean reSwap=false;
boolean swapedX=true;
boolean swapedY=true;
boolean rotate=false;
float speedXswap=2f;
float speedYswap=2f;
float tempX=0;
float tempY=0;
float speedX = 5;
float speedY = 5;
float angle = 0.0f;
float left = 0.0f;
float top=0.0f;
JewelBurst killerAnimatedSprite1=null;
boolean reset=false;

/**
 * jewels bonus type
 */
private int bonusXType;

/**
 * powerup bonus type
 */
private int bonusType;

//if its a killer bonus
private int killerSpriteType;

//if it is a blasting type bonus
private int blastingSpriteType;


public Box(float pX, float pY, TextureRegion pTextureRegion) { 
	
	super(pX, pY, pTextureRegion);
	xx =pX;
	yy =pY;
	tx=pX;
	ty=pY;
	
	//initialising all types to default -1
	bonusXType = -1;
	bonusType = -1;
	killerSpriteType = -1;
	blastingSpriteType = -1;
	goldCoin = -1;

}

protected void onManagedUpdate(float pSecondsElapsed) {

	if(killerAnimatedSprite1 !=null && getKillerType() >=0 && !check){
		killerAnimatedSprite1.setPosition(this.getX(), this.getY());
		killerAnimatedSprite1.setRotation(this.getRotation());
	}
	

	// Starting from 0, 36 frames of 10 degrees reach exactly 360, where the rotation is pinned and
	// rotate is cleared. angle is left at 360, so setting rotate again does nothing until angle is
	// lowered.
	if(rotate && angle < 360){
		setRotation(angle);
		angle +=  10;
		if(angle == 360f){
			setRotation(360f);
			rotate = false;
		}
	}
	
		// Only one move runs per frame, in the priority swap X, swap Y, fall, then left shift.
		if(swapX) {

			// Slides toward tx by speedXswap per frame and snaps to tx on the frame it reaches or
			// passes it. For example, 5 px at 2 px per frame takes 3 frames, and the last one is
			// clamped.
			if(getX() > tx){
				setPosition(getX()-speedXswap, getY());
				if(getX() <= tx){
					setPosition(tx, getY());
					swapX=false;
					swapedX=false;
					// A finished slide counts toward QuestGrid.completedSwapCount only while
					// reSwapFlag is set.
					if(QuestGrid.reSwapFlag){
						QuestGrid.completedSwapCount++;
					}
				}
			}
			else if(getX() < tx){
				setPosition(getX()+speedXswap, getY());
				if(getX() >= tx){
					setPosition(tx, getY());
					swapX=false;
					swapedX=false;
					if(QuestGrid.reSwapFlag){
						QuestGrid.completedSwapCount++;
					}
				}
			}
		
	}
	else if(swapY){
	if(getY() > ty){
		setPosition(getX(), getY()-speedYswap);
		if(getY() <= ty){
			setPosition(getX(), ty);
			swapY=false;
			swapedY=false;
			if(QuestGrid.reSwapFlag){
				QuestGrid.completedSwapCount++;
			}
		}
	}
	else if(getY() < ty){
		setPosition(getX(), getY()+speedYswap);
		if(getY() >= ty){
			setPosition(getX(), ty);
			swapY=false;
			swapedY=false;
			if(QuestGrid.reSwapFlag){
				QuestGrid.completedSwapCount++;
			}
		}
	}
}
	else if(movedown ){
			// Falls by speedY per frame until it reaches movY, then snaps there and adds one to
			// ClassicGrid.CompletedDownCount.
			setPosition(getX(), getY()+speedY);
			if(getY() >= movY){
				ClassicGrid.CompletedDownCount++;
				// In quest mode the landing spot also becomes top and yy, so a later reset returns
				// the box here. A sound plays if sound is on.
				if(QuestGrid.MOVING_DOWN==true){
					top = this.getY();
					yy = this.getY();
					if(GameStartxml.SOUND)
						QuestActivity.moveDown.play();
				}
					setPosition(getX(),movY);
					movedown=false; 
				} 
	}
	else if(ClassicGrid.CompletedDownCount>=ClassicGrid.totalDownCount ){
	if(moveleft && !check){ 
		setPosition(getX()-speedX, getY());
		
		if(getX() <= movX) {
			setPosition(movX, getY());
			left = this.getX();
			ClassicGrid.CompletedLeftSmallCount++;
			ClassicGrid.CompletedLeftCount++;
			
			moveleft=false;
		} 
	}
	}
	super.onManagedUpdate(pSecondsElapsed);
}
public void setX(int X) {
	setPosition(X, getY());
	
	
}
public void setY(int Y) {
	setPosition(getX(), Y);
}

public void setTop(float t){
	top = t;
}
public float getTop(){
	return top;
}
float movY=0;
public void moveDown(){
	movedown=true;
	// movY is copied from top now, so setTop must come before moveDown. A later setTop does not
	// change a fall already under way.
	movY=top;
}
public void setLeft(float t){
	left = t;
}
public float getLeft(){
	return left;
}
float movX=0;
public void moveLeft(){
	moveleft=true;
	movX=left;
}

/**
 * Shallow copy through Sprite's clone; returns null if cloning throws, because the exception is
 * ignored.
 */
public Box clone()
{
	Box box = null;
	try {
		box = (Box) (super.clone());
	} catch (CloneNotSupportedException e) {
	}
	return box;
}
/**
 * xx and yy are the home position that reset restores; tx and ty are the swap slide target. All
 * four start at the construction position.
 */
float xx;
float yy;
float tx;
float ty;

public int getBonusXType() {
	return bonusXType;
}

public void setBonusXType(int bonusXType) {
	this.bonusXType = bonusXType;
}



/**
 * sets the bonus type variables
 * poped bonus will refer to this variable
 * @param bType
 */
public void setBonusType(int bType){
	bonusType = bType;
}

/**
 * returns the type of bonus
 * @return
 */
public int getBonusType(){
	return bonusType;
}

public void setKillerType(int bType){
	killerSpriteType = bType;
}
public int getKillerType(){
	return killerSpriteType;
}

/**
 * sets the blasting type of this box
 * @param bType
 */
public void setBlastingType(int bType){
	blastingSpriteType = bType;
}

/**
 * returns the type of blasting of this box
 * @return
 */
public int getBlastingType(){
	return blastingSpriteType;
}

public void setGoldCoinType(int bType){
	goldCoin = bType;
}
public int getGoldCoinType(){
	return goldCoin;
}

public void setTenSecType(int bType){
	tenSeconds = bType;
}
public int getTenSecType(){
	return tenSeconds;
}

public void setTwentySecType(int bType){
	twentySeconds = bType;
}
public int getTwentySecType(){
	return twentySeconds;
}

public void setSixtySecType(int bType){
	sixtySeconds = bType;
}
public int getSixtySecType(){
	return sixtySeconds;
}

public void reset(){
	
	this.setPosition(xx, yy);
	check=false;
	super.reset();

}
public Point indexLocation = new Point(); 
}
