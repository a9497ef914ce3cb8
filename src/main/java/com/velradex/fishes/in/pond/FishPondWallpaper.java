/*
 * Draws a rippling pond: a 51 by 51 vertex grid whose texture coordinates are shifted by a
 * simulated height field, textured with a background image, with fish sprites drawn over it. a()
 * derives screen scales and two cameras from the screen size, builds the height maps and mesh,
 * loads the background, applies the speed and fish settings, and passes this object to
 * com.badlogic.gdx.e.d.a. Each b() call advances the height field in fixed 0.043 steps, adding
 * ripples from pointers, from changes in three readings and from random points, then blends the
 * last two maps, rebuilds the vertices, draws the mesh and moves, recycles and draws the fish. The
 * public static fields hold settings that the apply methods turn into fish count, speed, size and
 * images, and d() reloads the background and rebuilds the fish from them. The pointer handlers
 * call startMove on fish lying near a point.
 */
package com.velradex.fishes.in.pond;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.badlogic.gdx.b.b;
import com.badlogic.gdx.d.a.a;
import com.badlogic.gdx.graphics.c;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.i;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Simulation state is per instance, while the settings, cameras, background texture and its pixel
 * data are static, so they are shared by every instance and outlive one; instance points at the
 * object whose a() ran last.
 */
public class FishPondWallpaper extends a implements i {

    // Settings
    public static int spawnMode = 0, sizeMode = 1, speedLevel = 2, densityLevel = 2;
    public static boolean touchEnabled = true, rippleEnabled = true;
    public static FishPondWallpaper instance = null;
    public static String backgroundImageName = "bg1.jpg";

    /**
     * rippleRadius is the r passed to addRipple() for every ripple, pointer, shake and random
     * alike.
     */
    public static int rippleRadius = 3, ripplePeriod = 3;
    /**
     * autoRipple adds one random ripple per physics step, shakeRipples adds ripples in proportion
     * to the change in readings, and useBitmapBackground picks wallpaperBitmap or
     * MainWallpaper.defaultBackground over the asset named by backgroundImageName.
     */
    public static Boolean autoRipple = true, shakeRipples = false, useBitmapBackground = false;
    public static Bitmap wallpaperBitmap;
    public static int portraitMode = 0;
    public static String fishImageName = "fish_top1.png";
    /**
     * rippleSpread 1, 2 or 3 sets the range multiplier 9, 7 or 5 in applyRippleCount().
     */
    public static int rippleSpread = 2;

    public static com.badlogic.gdx.graphics.i sceneCamera;
    private static com.badlogic.gdx.graphics.i camera;

    // Coordinates and ripple math
    float[][] heightCurrent, heightPrevious,heightBlended  ;


    /**
     * Five floats per vertex, three for position and two for texture coordinates, refilled every
     * frame.
     */
    float[] vertexData;
    /**
     * groundPlane and hitPoint go together into com.badlogic.gdx.math.b.a with a camera.a result,
     * and addRipple() then reads hitPoint, so the grid cell of every ripple comes from hitPoint.
     */
    com.badlogic.gdx.math.d groundPlane = new com.badlogic.gdx.math.d(
            new com.badlogic.gdx.math.f(), new com.badlogic.gdx.math.f(1, 0, 0), new com.badlogic.gdx.math.f(0, 1, 0)) ;
    com.badlogic.gdx.math.f hitPoint = new com.badlogic.gdx.math.f() ;
    private com.badlogic.gdx.graphics.h waterMesh;
    private com.badlogic.gdx.graphics.g2d.b spriteBatch;

    // Textures
    private static l backgroundTexture=null ;
    private l fishTexture;
    private static m backgroundData=null ;
    private static j pngData;

    private b[] ripplePool=new b[4], extraPool=new b[5] ;
    /**
     * accumulator keeps the part of a 0.043 step left over between frames; rippleX and rippleY
     * hold the last random point and are reused when rippleSpread is outside 1 to 3.
     */
    private float accumulator, rippleX, rippleY;

    /**
     * The two lists are parallel: index i of each was built in the same pass of applyFishTypes()
     * from one shared texture.
     */
    private ArrayList<SinkingSprite> upwardFish = new ArrayList<>();
    private ArrayList<FloatingSprite> downwardFish = new ArrayList<>();

    /**
     * Number of fish pairs applyFishTypes() builds; applyFishCount() sets it from densityLevel.
     */
    static int fishCount = 20;

    private Random random = new Random() ;
    /**
     * Previous values of com.badlogic.gdx.e.d.a(), b() and c(); the change from one physics step
     * to the next drives shakeRipples.
     */
    private float lastAccelX = 0 ;
    private float lastAccelY = 0 ;
    private float lastAccelZ = 0 ;



    /**
     * Last size computed by applyFishSize(); being static, it carries over when sizeMode is
     * outside 1 to 4.
     */
    static float fishWidth ;
    static float fishHeight;

    /**
     * 0 draws only upwardFish, 1 only downwardFish, 2 alternates by index with even drawing upward
     * and odd drawing downward fish. applyFishTypes() sets it from spawnMode.
     */
    static int fishLayout=0 ;
    /**
     * b() draws no fish while this is false; as a static boolean it starts false.
     */
    public static boolean fishVisible ;


    /**
     * Set to H/50 in a() before the fish are built, so 32 at H = 1600; it offsets upward starts
     * and jitters downward starts.
     */
    private float spawnMargin;

    /**
     * disposeFishTextures() runs last, while upwardFish still holds the fish, so their textures
     * can still be reached.
     */
    @Override
    public void e() {

        // Releases the mesh, sprite batch and background texture and nulls them, so a second call
        // skips them. The pool entries and the fish textures are released but stay in place.
        super.e();
        if(waterMesh!=null)
            waterMesh.c();
        waterMesh=null;
        if(spriteBatch!=null)
            spriteBatch.c();
        spriteBatch=null;
        if(backgroundTexture!=null)
            backgroundTexture.c();
        backgroundTexture=null;

        for (b item : ripplePool)
            if(item!=null)
                item.c();

        for (b item : extraPool)
            if(item!=null)
                item.c();

        disposeFishTextures();
    }

    // Each top fish shares its texture with the bottom fish built beside it, so disposing the top
    // fish's textures frees them all.
    private void disposeFishTextures() {
        // The list is left intact here; applyFishTypes() clears it right after calling this.
        for (SinkingSprite upFish : upwardFish)
            upFish.getTexture().c();
    }

    /**
     * Setup runs in this order: screen size and scales, both cameras, height maps and mesh,
     * background, speeds, fish, indices and vertices, sprite batch, and finally the call to
     * com.badlogic.gdx.e.d.a with this object.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void a() {
        AppConfig.random=new Random() ;
        AppConfig.screenWidth=com.badlogic.gdx.e.b.e() ;
        AppConfig.screenHeight=com.badlogic.gdx.e.b.f() ;

        // Portrait divides by 480 and 800, landscape by 800 and 480; a 960 by 1600 portrait screen
        // gives scaleX 2 and scaleY 2, and these scales size the fish and place the respawns.
        if(AppConfig.screenWidth<AppConfig.screenHeight){
            AppConfig.scaleX= AppConfig.screenWidth / 480;
            AppConfig.scaleY= AppConfig.screenHeight / 800;
        }

        else{
            AppConfig.scaleX= AppConfig.screenWidth / 800;
            AppConfig.scaleY= AppConfig.screenHeight / 480;
        }

        instance = this;
        // camera's matrix is loaded before the water mesh is drawn and its a(x, y) results place
        // the ripples; sceneCamera's matrix is loaded before the fish are drawn.
        camera = new com.badlogic.gdx.graphics.i(90, com.badlogic.gdx.e.b.e(), com.badlogic.gdx.e.b.e());
        camera.a.a(25, 25, 25);
        camera.h = 0.1f;
        camera.i = 1000.0f;

        // At 960 by 1600 with both scales 2 the scene camera gets 150, 1200 and 2000, then 480,
        // 800 and 300; landscape uses 70·scaleX instead of 150·scaleX for that last value.
        if(AppConfig.screenWidth<AppConfig.screenHeight ){
            //Camera
            sceneCamera = new com.badlogic.gdx.graphics.i(150, (AppConfig.screenWidth + 120 * AppConfig.scaleX), (AppConfig.screenHeight + 200 * AppConfig.scaleY));
            sceneCamera.a.a(AppConfig.screenWidth/2, AppConfig.screenHeight/2, 150 * AppConfig.scaleX);
            sceneCamera.h = 1.0f;
            sceneCamera.i = 1000.0f;
        }

        else{
            sceneCamera = new com.badlogic.gdx.graphics.i(150, AppConfig.screenWidth + 120 * AppConfig.scaleX, AppConfig.screenHeight + 200 * AppConfig.scaleY);
            sceneCamera.a.a(AppConfig.screenWidth/2, AppConfig.screenHeight/2, 70 * AppConfig.scaleX);

            sceneCamera.h = 1.0f;
            sceneCamera.i = 1000.0f;


        }

        // 51 by 51 vertices make 50 by 50 cells of two triangles each, so 2601 vertices and 15000
        // indices.
        heightCurrent = new float[51] [51];
        heightPrevious = new float[51] [51];
        heightBlended= new float[51] [51];
        vertexData = new float[51 * 51 * 5];
        waterMesh = new com.badlogic.gdx.graphics.h(  false, 51 * 51, 50 * 50 * 6,
                new n(0, 3, "a_Position"),
                new n(3, 2, "a_texCoords"));
        // At H = 1600 this is 32.
        spawnMargin = AppConfig.screenHeight/50 ;
        // Order matters. applyFishTypes() reads spawnMargin (set above), AppConfig.random, and the fallSpeed
        // values that applySpeedLevel() sets. waterMesh must exist before fillWaterIndices() and
        // updateVertices() fill it.
        loadBackgroundTexture();
        applySpeedLevel();       //Initializes movement speeds
        applyFishTypes();
        fillWaterIndices();
        // The uploaded grid is flat, since heightPrevious still holds only zeros.
        updateVertices(heightPrevious);
        spriteBatch=new com.badlogic.gdx.graphics.g2d.b() ;
        com.badlogic.gdx.e.d.a(this);



    }


    /**
     * Cell (x, y) has corner col = x·51 + y and gets triangles col, col+1, col+51 and col+1,
     * col+52, col+51. Cell (0,0) gives 0, 1, 51 and 1, 52, 51; the last cell (49,49) reaches 2600,
     * the final vertex, which fits in a short.
     */
    private void fillWaterIndices() {
        int col ;
        short[] indices = new short[50 * 50 * 6];
        int p = 0 ;
        for (int x = 0; x < 50; x++) {
            col = x * 51;
            for (int y = 0; y < 50; y++) {
                indices[p++] = (short) col;
                indices[p++] = (short) (col + 1);
                indices[p++] = (short) (col + 50 + 1);
                indices[p++] = (short) (col + 1);
                indices[p++] = (short) (col + 50 + 2);
                indices[p++] = (short) (col + 50 + 1);
                col++;
            }
        }
        waterMesh.a(indices);
    }


    /**
     * Positions stay fixed at (i, j, 0); only the texture coordinates move. w and v are height
     * differences across each interior vertex and shift its lookup, and 0.02 maps 0 to 50 onto 0
     * to 1. At i = 10 with h[9][j] = 5 and h[11][j] = -5, w = 10 and u = 0.4 instead of 0.2.
     * Border vertices get no shift, so the image edges stay put.
     */
    private void updateVertices(float[][] h){

        float w, v ;
        int s=0 ;
        // Vertex number s/5 equals j * 51 + i, so rows are 51 vertices wide, the same width
        // fillWaterIndices() uses.
        for(int j=0; j<=50; j++)
            for(int i=0; i<=50; i++){

                if(i>0 && i<50 && j>0 && j<50){
                    w = (h[i - 1][j] - h[i + 1][j]);
                    v = (h[i][j - 1] - h[i][j + 1]);
                }
                else{
                    w=0 ;
                    v=0 ;

                }
                vertexData[s++] =i; //x
                vertexData[s++] =j; //y
                vertexData[s++] =0 ; //z

                // Texture UV layout
                vertexData[s++] = (w +i )*0.02f ;
                vertexData[s++] = (v + j) *0.02f;

            }

        waterMesh.a(vertexData);
    }


    /**
     * Writes the next heights into heightPrevious in place: each interior cell becomes the mean of
     * its four neighbours in heightCurrent minus its own old value, then every cell, border
     * included, is multiplied by 0.9. Neighbours 4, 4, 4, 4 with old value 1 give 3, damped to
     * 2.7. Neighbours are read only from heightCurrent, so the order of the in-place writes does
     * not matter. b() swaps the two arrays afterward.
     */
    private void stepWaterHeights(){
        float d ;
        for(int y=0; y<51; y++)
            for(int x=0; x<51; x++){
                if(x>0 && x<50 && y>0 && y<50){
                    d=(heightCurrent[x-1][y]+heightCurrent[x+1][y]+heightCurrent[x][y+1]+heightCurrent[x][y-1])/4-heightPrevious[x][y];
                    heightPrevious[x][y] =d ;
                }
                //Damping the wave
                heightPrevious[x][y] = heightPrevious[x][y]*0.9f ;
            }

    }

    //Blends the current and previous height maps
    private void blendHeights(float a){
        // a is the fraction of a step left in the accumulator, from 0 up to 1; at a = 0.5 each
        // cell is the average of the newest map and the one before. Only indices 0 to 49 are
        // written, so row and column 50 of heightBlended keep their initial zeros, which
        // updateVertices() still reads as neighbours.
        for(int y=0; y<50; y++)
            for(int x=0; x<50; x++)
                heightBlended[x][y]=
                        heightCurrent[x][y]* a + (1-a)*heightPrevious[x][y] ;
    }

    //Simulates disturbances
    private void addRipple(com.badlogic.gdx.math.f p, int r){
        // The box runs from the centre minus r up to but not including the centre plus r, clamped
        // to 0 to 49 on both axes; r = 3 at centre 10 covers 7 to 12. A centre outside the grid,
        // such as 300 or -10, leaves a loop empty, so off-grid points add nothing.
        int x, y;
        float h;

        for(y = Math.max(0, (int)p.b - r); y < Math.min(50, (int)p.b + r); y++)
            for(x = Math.max(0, (int)p.a - r); x < Math.min(50, (int)p.a + r); x++) {
                // The added amount is -25·cos(π/2·√q / r) with q = p.d(x, y, 0): -25 where √q is
                // 0, about -17.7 at half of r, and 0 once √q reaches r, since max(0, ...) drops
                // negative cosines. A cell already at -20 would reach -45 at the centre and is
                // held at -25.
                h = heightPrevious[x][y];
                //Cosine
                h += Math.max(0, (float) Math.cos((Math.PI / 2) * Math.sqrt(p.d(x, y, 0)) / r)) * -25;
                //Prevent extreme values
                if (h < -25)
                    h = -25;
                else if (h > 25)
                    h = 25;
                //Store the displaced height
                heightPrevious[x][y] = h;
            }
    }


    /**
     * Clears, loads the water camera, runs as many 0.043 physics steps as the accumulator allows,
     * blends and draws the mesh, then loads sceneCamera and draws the fish inside one spriteBatch
     * pass.
     */
    @Override
    public void b() {

        c gl = com.badlogic.gdx.e.b.b() ;
        gl.glViewport(0, 0, com.badlogic.gdx.e.b.e(), com.badlogic.gdx.e.b.f());      // Sets viewport
        gl.glClear(16384);    // Clears color buffer
        camera.a();

        gl.d(5889);
        gl.a(camera.f.b, 0);
        gl.d(5888);
        gl.a();

        // If 0.1 is added to an empty accumulator, two steps run and 0.014 remains, which
        // blendHeights() receives as about 0.33.
        accumulator +=com.badlogic.gdx.e.b.g() ;                             // Time accumulator

        while(accumulator>0.043f){                             // Water physics

            // Multi-touch ripple effects
            for(int k=0; k<5; k++){
                if(com.badlogic.gdx.e.d.c(k)){
                    random.nextFloat();
                    int x, y ;
                    // When e() exceeds f() the readings are used as they are; otherwise they are
                    // swapped, scaled and flipped. With e() = 1080, f() = 1920, a(k) = 270 and
                    // b(k) = 480, x = 480/1920·1080 = 270 and y = 1920 - 270/1080·1920 = 1440.
                    if(com.badlogic.gdx.e.b.e()>com.badlogic.gdx.e.b.f()){
                        x = com.badlogic.gdx.e.d.a(k) ;
                        y = com.badlogic.gdx.e.d.b(k) ;
                    }
                    else{
                        // for Portrait
                        x = (int) ( 1.0f * com.badlogic.gdx.e.d.b(k)/ com.badlogic.gdx.e.b.f()*  com.badlogic.gdx.e.b.e()) ;
                        y = com.badlogic.gdx.e.b.f() - (int) ( 1.0f * com.badlogic.gdx.e.d.a(k)/ com.badlogic.gdx.e.b.e()*  com.badlogic.gdx.e.b.f()) ;
                    }
                    com.badlogic.gdx.math.b.a(camera.a(x, y), this.groundPlane, this.hitPoint);
                    // rippleEnabled gates only these pointer ripples; autoRipple and shakeRipples
                    // add theirs regardless.
                    if(rippleEnabled)
                        addRipple(hitPoint, rippleRadius);

                }
            }


            // Monitor 3D movement
            float accelDiffX = com.badlogic.gdx.e.d.a() - lastAccelX;
            float accelDiffY = com.badlogic.gdx.e.d.b() - lastAccelY;
            float accelDiffZ = com.badlogic.gdx.e.d.c() - lastAccelZ;
            // The squared size of the change in the three readings since the previous physics
            // step.
            float accelDiffXYZ = accelDiffX * accelDiffX + accelDiffY * accelDiffY + accelDiffZ * accelDiffZ;

            //Update Data
            lastAccelX = com.badlogic.gdx.e.d.a();
            lastAccelY = com.badlogic.gdx.e.d.b();
            lastAccelZ = com.badlogic.gdx.e.d.c();
            if(autoRipple)
                applyRippleCount();

            if (shakeRipples)
            {
                // i runs from 1 to below accelDiffXYZ, so a change of 4.5 adds four random ripples
                // and a change of 1 or less adds none; each point comes from Math.random() scaled
                // by e() and f().
                for (int i=1; i<accelDiffXYZ; i++){
                    com.badlogic.gdx.math.b.a(camera.a( (int) ( Math.random() *  com.badlogic.gdx.e.b.e()),
                            (int) ( Math.random() * com.badlogic.gdx.e.b.f())),
                            groundPlane, hitPoint);
                    addRipple(hitPoint, rippleRadius);
                }
            }

            stepWaterHeights();
            float c[][];
            // The swap makes heightCurrent the map stepWaterHeights() just wrote and keeps the older
            // one for the next step. No array is copied.
            c=heightPrevious ;
            heightPrevious =heightCurrent ;
            heightCurrent =c ;
            accumulator-=0.043f;                         //End of physics
        }

        blendHeights(accumulator/0.043f);                       //Blending (smoothing) water heights
       // The mesh is built from heightBlended, so it lies between the last two physics states
       // instead of jumping once per 0.043 step.
       updateVertices(heightBlended);                       //Update vertices


        gl.glEnable(3553);    // GL_TEXTURE_2D

        // Align background with screen
        if (com.badlogic.gdx.e.b.e() < com.badlogic.gdx.e.b.f()) {
            gl.a(-90f, 0, 0, 1);
            gl.a(-50, 0, 0);
        }
        if(backgroundTexture==null && backgroundData!=null){
            backgroundTexture=new l(backgroundData);
            backgroundTexture.a(l.a.Linear, l.a.Linear);

        }

        if(backgroundTexture!=null)
        backgroundTexture.b();

        waterMesh.a(4);                       //Draw water ripples (GL_TRIANGLES)
        sceneCamera.a();
        gl.d(5889);
        gl.a(sceneCamera.f.b, 0);
        gl.d(5888);
        gl.a();
        spriteBatch.b();

        spriteBatch.a(sceneCamera.f);


        if(fishVisible) {

            // Index i reads both lists. applyFishTypes() adds one sprite to each list per pass, so the two
            // lists have equal length.
            int size = upwardFish.size();
            for (int i = 0; i < size; i++) {
                SinkingSprite upFish = upwardFish.get(i);
                FloatingSprite downFish = downwardFish.get(i);

                // Every upward fish turns and both fish of the pair are updated each frame,
                // whether or not the layout draws them.
                upFish.rotation += upFish.rotationSpeed;

                upFish.update();
                downFish.update();

// Switch Layouts
                switch (fishLayout) {
                    case 0:
                        // Top Swimming Fish
                        upFish.setPosition(upFish.posX, upFish.posY);
                        spriteBatch.a(upFish, upFish.posX, upFish.posY, upFish.width / 2, upFish.height / 2,
                                upFish.width, upFish.height, 1, 1, upFish.rotation, false);

                        // Respawn happens only in portrait. Once a fish drops below -(H/20 +
                        // 200·scaleY), it restarts between H + 25·scaleY and that plus H/2, with
                        // a new x and speed. At H = 1920 and scaleY = 2, it respawns below -496
                        // and restarts at 1970..2930.
                        if (AppConfig.screenWidth<AppConfig.screenHeight  && (upFish.posY) <= -(AppConfig.screenHeight / 20 + 200 * AppConfig.scaleY)) {
                            upFish.posY = AppConfig.screenHeight + 25*AppConfig.scaleY + (new Random()).nextFloat()* AppConfig.screenHeight/2;
                            upFish.posX=new Random().nextInt( AppConfig.screenWidth) ;
                            // The new speed lies in [0, fallSpeed/2), so [0, 0.3) at speed level
                            // 2.
                            upFish.speed=(AppConfig.random).nextFloat()*FloatingSprite.fallSpeed/2 ;
                        }


                        break;

                    case 1:

// Bottom Swimming Fish
                        downFish.setPosition(downFish.posX, downFish.posY);
                        spriteBatch.a(downFish,downFish.posX, downFish.posY, downFish.width/2, downFish.height/2,
                                downFish.width, downFish.height, 1, 1, downFish.rotation, false);
                        // Downward fish recycle only in portrait: past H + H/5 they restart at
                        // -H/3 plus up to spawnMargin. At H = 1600 the limit is 1920 and the
                        // restart lies between about -533 and -501.
                        if (AppConfig.screenWidth<AppConfig.screenHeight) {
                            float v = (AppConfig.screenHeight + ( AppConfig.screenHeight / 5));
                            if (downFish.posY >= v) {
                                downFish.posY= -AppConfig.screenHeight/3 + spawnMargin * (new Random()).nextFloat() ;
                                downFish.posX=new Random().nextInt(AppConfig.screenWidth) ;
                                downFish.speed=(AppConfig.random).nextFloat()*FloatingSprite.fallSpeed/2 ;
                            }
                        }


                        break;
                    case 2:
                        // Even indices draw and recycle the upward fish, odd indices the downward
                        // fish, matching spawnMode 0 in applyFishTypes(), which picks top images
                        // for even and up images for odd passes.
                        if (i % 2 == 0) {
// Top Swimming Fish
                            upFish.setPosition(upFish.posX, upFish.posY);
                            spriteBatch.a(upFish, upFish.posX, upFish.posY, upFish.width/2, upFish.height/2,
                                    upFish.width, upFish.height, 1, 1, upFish.rotation, false);

                            if (AppConfig.screenWidth<AppConfig.screenHeight && (upFish.posY) <= -(AppConfig.screenHeight / 20 + 200 * AppConfig.scaleY)) {
                                upFish.posY = AppConfig.screenHeight + 25*AppConfig.scaleY + (new Random()).nextFloat()* AppConfig.screenHeight/2 ;
                                upFish.posX = new Random().nextInt(AppConfig.screenWidth);
                                upFish.speed = (AppConfig.random).nextFloat() * SinkingSprite.fallSpeed/2;
                            }
                        } else {
// Bottom Swimming Fish
                            downFish.setPosition(downFish.posX, downFish.posY);
                            spriteBatch.a(downFish,downFish.posX, downFish.posY, downFish.width/2, downFish.height/2,
                                    downFish.width, downFish.height, 1, 1, downFish.rotation, false);
                            if (AppConfig.screenWidth<AppConfig.screenHeight) {
                                float v = (AppConfig.screenHeight + ( AppConfig.screenHeight / 5));
                                if (downFish.posY >= v) {
                                    downFish.posY= -AppConfig.screenHeight/3 + spawnMargin * (new Random()).nextFloat() ;
                                    downFish.posX = new Random().nextInt(AppConfig.screenWidth);
                                    downFish.speed = (AppConfig.random).nextFloat() * FloatingSprite.fallSpeed/2;
                                }
                            }
                        }
                        break;
                }
            }
        }
        // Reached whether or not fishVisible is set, pairing the spriteBatch.b() call made before
        // the fish loop.
        spriteBatch.d();
    }

    /**
     * The key and character handlers ignore their input and return false.
     */
    @Override
    public boolean a(int keycode) {


        return false;
    }

    @Override
    public boolean b(int keycode) {

        return false;
    }

    @Override
    public boolean a(char character) {

        return false;
    }

    /**
     * Flips screenY with ty = H - screenY, then calls startMove on every fish in both lists,
     * including fish the current layout does not draw, whose box holds the point. The box runs
     * from one size left of or below the fish's position to 2.3 sizes beyond it; with fx = 100 and
     * width 80 the x range is (20, 284]. Overlapping fish all get the call, and true is returned
     * whether or not touchEnabled is set.
     */
    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {

        if(touchEnabled) {
            for (SinkingSprite upFish : upwardFish) {
                float fx = upFish.getX(), fy = upFish.getY(), width = upFish.getWidth(), height = upFish.getHeight();

                int ty = (AppConfig.screenHeight - screenY);
                if (screenX > (fx- width)&& screenX <= fx + 2.3 * width)
                    if (ty > (fy-height) && ty <= fy + height * 2.3)
                        upFish.startMove(screenX, ty);
            }


            for (FloatingSprite downFish : downwardFish) {
                float fx = downFish.getX(), fy = downFish.getY(), width = downFish.getWidth(), height = downFish.getHeight();

                int ty = (AppConfig.screenHeight - screenY);
                if (screenX > (fx - width)&& screenX <= fx + 2.3 * width)
                    if (ty > (fy - height) && ty <= fy + height * 2.3)
                        downFish.startMove(screenX, ty);
            }


        }
        return true;
    }

    /**
     * Returns false without acting on the point.
     */
    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    /**
     * Same hit test as the four-argument handler, with ty computed once outside both loops.
     */
    @Override
    public boolean a(int screenX, int screenY, int pointer) {

        if(touchEnabled) {

            int ty = (AppConfig.screenHeight - screenY);

            for (SinkingSprite upFish : upwardFish) {
                float fx = upFish.getX(), fy = upFish.getY(), width = upFish.getWidth(), height = upFish.getHeight();

                if (screenX > (fx - width) && screenX <= fx + 2.3 * width)
                    if (ty > (fy - height) && ty <= fy + height * 2.3)
                        upFish.startMove(screenX, ty);
            }


            for (FloatingSprite downFish : downwardFish) {
                float fx = downFish.getX(), fy = downFish.getY(), width = downFish.getWidth(), height = downFish.getHeight();

                if (screenX > (fx - width) && screenX <= fx + 2.3 * width)
                    if (ty > (fy - height) && ty <= fy + height * 2.3)
                        downFish.startMove(screenX, ty);
            }
        }
        return true;
    }


    /**
     * Encodes the bitmap as a PNG at quality 100 and builds a j from those bytes, storing it in
     * pngData. A null bitmap or a failed compress returns null and leaves pngData as it was;
     * loadBackgroundTexture() reads pngData rather than this return value.
     */
    static j bitmapToPixmap (Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
            byte [] bytes = stream.toByteArray() ;
            // The texture made from the previous pixmap has taken its pixels, so it is freed.
            if (pngData != null)
                pngData.c();
            pngData = new j(bytes, 0, bytes.length) ;
            return pngData ;
        }
        return null ;
    }
    /**
     * Loads again without first calling c() on the current backgroundTexture, unlike d(), which
     * does.
     */
    void reloadBackground(){
        loadBackgroundTexture() ;
    }



    void applyFishCount(){
        // Density 1, 2 and 3 map to 12, 18 and 26 fish; any other value keeps the current
        // fishCount. applyFishTypes() then rebuilds all fish.
        if(densityLevel==1) {
            fishCount = 12;
        }
        else if(densityLevel==2) {
            fishCount = 18;
        }
        else if(densityLevel==3) {
            fishCount = 26;
        }
        applyFishTypes() ;
    }

    /**
     * Each pass loads one new texture, shared by that pass's upward and downward fish, so
     * fishCount passes load fishCount textures and the previous set is released first.
     */
    void applyFishTypes() {

        // Clear previous fish if needed
        disposeFishTextures();
        if (upwardFish != null && upwardFish.size() > 0)
            upwardFish.clear();

        if (downwardFish != null && downwardFish.size() > 0)
            downwardFish.clear();




        // spawnMode 0 mixes top and up images in layout 2, 1 and 2 pick random top or up images in
        // layouts 0 and 1, 3 to 7 fix top1 to top5 and 8 to 12 fix up1 to up5; any other value
        // leaves fishLayout and currentFishName as they were.
        Random random = new Random();
        //Determine layout based on spawnMode
        for (int i = 0; i < fishCount; i++) {
            switch (spawnMode) {
                case 0:
                    fishLayout = 2;
                    if(i%2==0){
                        int ch;
                        // ch runs from 1 to 5, so 1 to 4 select the second to fifth image and 5
                        // reaches the final else for the first.
                        ch = random.nextInt(5) + 1;
                        if(ch==0)
                            currentFishName = "fish_top1.png" ;
                        else if(ch==1)
                            currentFishName = "fish_top2.png" ;
                        else if(ch==2)
                            currentFishName = "fish_top3.png" ;
                        else if(ch==3)
                            currentFishName = "fish_top4.png" ;
                        else if(ch==4)
                            currentFishName = "fish_top5.png" ;
                        else
                            currentFishName = "fish_top1.png" ;
                    }

                    else {
                        int ch;
                        ch = random.nextInt(5) + 1;
                        if(ch==0)
                            currentFishName = "fish_up1.png" ;
                        else if(ch==1)
                            currentFishName = "fish_up2.png" ;
                        else if(ch==2)
                            currentFishName = "fish_up3.png" ;
                        else if(ch==3)
                            currentFishName = "fish_up4.png" ;
                        else if(ch==4)
                            currentFishName = "fish_up5.png" ;
                        else
                            currentFishName = "fish_up1.png" ;
                    }

                    break;
                case 1:
                    fishLayout = 0;
                    int ch;
                    ch = random.nextInt(5) + 1;

                    if(ch==0)
                        currentFishName = "fish_top1.png" ;
                    else if(ch==1)
                        currentFishName = "fish_top2.png" ;
                    else if(ch==2)
                        currentFishName = "fish_top3.png" ;
                    else if(ch==3)
                        currentFishName = "fish_top4.png" ;
                    else if(ch==4)
                        currentFishName = "fish_top5.png" ;
                    else
                        currentFishName = "fish_top1.png" ;
                    break;
                case 2:
                    fishLayout = 1;
                    int ch1;
                    ch1 = random.nextInt(5) + 1;

                    if(ch1==0)
                        currentFishName = "fish_up1.png" ;
                    else if(ch1==1)
                        currentFishName = "fish_up2.png" ;
                    else if(ch1==2)
                        currentFishName = "fish_up3.png" ;
                    else if(ch1==3)
                        currentFishName = "fish_up4.png" ;
                    else if(ch1==4)
                        currentFishName = "fish_up5.png" ;
                    else
                        currentFishName = "fish_up1.png" ;
                    break;
                case 3:
                    fishLayout = 0;
                    currentFishName = "fish_top1.png" ;
                    break;
                case 4:
                    fishLayout = 0;
                    currentFishName = "fish_top2.png" ;
                    break;
                case 5:
                    fishLayout = 0;
                    currentFishName = "fish_top3.png" ;
                    break;
                case 6:
                    fishLayout = 0;
                    currentFishName = "fish_top4.png" ;
                    break;
                case 7:
                    fishLayout = 0;
                    currentFishName = "fish_top5.png" ;
                    break;
                case 8:
                    fishLayout = 1;
                    currentFishName = "fish_up1.png" ;
                    break;
                case 9:
                    fishLayout = 1;
                    currentFishName = "fish_up2.png" ;
                    break;
                case 10:
                    fishLayout = 1;
                    currentFishName = "fish_up3.png" ;
                    break;
                case 11:
                    fishLayout = 1;
                    currentFishName = "fish_up4.png" ;
                    break;
                case 12:
                    fishLayout = 1;
                    currentFishName = "fish_up5.png" ;
                    break;

            }
            // fishImageName is static, so after the loop it names the image of the last pass.
            fishImageName=currentFishName ;
            //Load texture
                fishTexture = new l(fishImageName);
            //Set sizes
            applyFishSize();




            // applyFishSize() has just resized the fish already in upwardFish using this pass's
            // texture; the pair built here is added afterward, so it is sized by a later pass or
            // call.
            SinkingSprite upFish = new SinkingSprite(fishTexture);

            FloatingSprite downFish = new FloatingSprite(fishTexture);
            upFish.setSize(upFish.width, upFish.height);

            // Random lateral offset
            upFish.posX = new Random().nextInt(AppConfig.screenWidth);
            downFish.posX = new Random().nextInt(AppConfig.screenWidth);

            //Initial vertical position based on layout
            switch (fishLayout) {
                // Upward fish start above the screen at H + spawnMargin plus up to H/3; at H =
                // 1600 that is 1632 to about 2165.
                case 0:
// Top Swimming Fish

                    upFish.posY = AppConfig.screenHeight + spawnMargin + (new Random()).nextFloat()* AppConfig.screenHeight/3 ;
                    upFish.setPosition(upFish.posX, upFish.posY);
                    upFish.speed = (AppConfig.random).nextFloat() * SinkingSprite.fallSpeed/2;

                    break;
                case 1:
// Bottom Swimming Fish
                    downFish.posY = -AppConfig.screenHeight/3 + spawnMargin * (new Random()).nextFloat() ;
                    downFish.setPosition(downFish.posX, downFish.posY);
                    downFish.speed = (AppConfig.random).nextFloat() * FloatingSprite.fallSpeed/2;

                    break;
                case 2:


                    // With fishCount of at least 1 both branches run, so the upward fish gets a
                    // top start and the downward fish a bottom start; later passes only redraw the
                    // random values.
                    for (int j = 0; j <= fishCount; j++) {
                        if (j%2==0) {
// Top Swimming Fish
                            upFish.posY = AppConfig.screenHeight + spawnMargin + (new Random()).nextFloat()* AppConfig.screenHeight/3 ;
                            upFish.setPosition(upFish.posX, upFish.posY);
                            upFish.speed = (AppConfig.random).nextFloat() * SinkingSprite.fallSpeed/2;

                        }
                        else  {
// Bottom Swimming Fish
                            downFish.posY = -AppConfig.screenHeight/3 + spawnMargin * (new Random()).nextFloat() ;
                            downFish.setPosition(downFish.posX, downFish.posY);
                            downFish.speed = (AppConfig.random).nextFloat() * FloatingSprite.fallSpeed/2;
                        }

                    }

                    break;
            }



            upwardFish.add(upFish);
            downwardFish.add(downFish);
        }

    }




    /**
     * Any exception is printed and swallowed, leaving backgroundTexture as it was.
     */
    private void loadBackgroundTexture() {
        try {
            if ( useBitmapBackground ){
                if ( wallpaperBitmap != null) {

                    bitmapToPixmap(wallpaperBitmap);
                    backgroundTexture=new l(pngData) ;
                }
                else {
                    bitmapToPixmap(MainWallpaper.defaultBackground);
                    backgroundTexture=new l(pngData) ;
                }

            }
            else
            {
                backgroundTexture = new l( backgroundImageName);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void c() {

    }

    /**
     * Frees and reloads the background, so a changed backgroundImageName, useBitmapBackground or
     * wallpaperBitmap takes effect here.
     */
    @Override
    public void d() {

        if (backgroundTexture!=null) {
            backgroundTexture.c();
        }
        backgroundTexture=null;



        loadBackgroundTexture();

        // fishTexture stays null until applyFishTypes() has built a fish. After that, applyFishCount() rebuilds the fish
        // with the current density and applyFishSize() resizes them.
        if (fishTexture != null) {
            applyFishCount() ;
            applyFishSize() ;
        }

    }

    /**
     * Repeats the scale and camera setup of a() for the new size; spawnMargin, the mesh and the
     * fish keep the values computed for the old size.
     */
    @Override
    public void a (int width, int height) {

        super.a(width, height);
        AppConfig.screenWidth=width ;
        AppConfig.screenHeight=height ;
        if(AppConfig.screenWidth<AppConfig.screenHeight){
            AppConfig.scaleX= AppConfig.screenWidth / 480;
            AppConfig.scaleY= AppConfig.screenHeight / 800;
        }

        else{
            AppConfig.scaleX= AppConfig.screenWidth / 800;
            AppConfig.scaleY= AppConfig.screenHeight / 480;
        }
        c gl = com.badlogic.gdx.e.b.b() ;

        camera = new com.badlogic.gdx.graphics.i(90, com.badlogic.gdx.e.b.e(), com.badlogic.gdx.e.b.e());

        camera.a.a(25, 25, 25);
        camera.h = 0.1f;
        camera.i = 1000.0f;

        if(AppConfig.screenWidth<AppConfig.screenHeight ){
            //Camera
            sceneCamera = new com.badlogic.gdx.graphics.i(150, (AppConfig.screenWidth + 120 * AppConfig.scaleX), (AppConfig.screenHeight + 200 * AppConfig.scaleY));
            sceneCamera.a.a(AppConfig.screenWidth/2, AppConfig.screenHeight/2, 150 * AppConfig.scaleX);
            sceneCamera.h = 1.0f;
            sceneCamera.i = 1000.0f;
        }

        else{
            sceneCamera = new com.badlogic.gdx.graphics.i(150, AppConfig.screenWidth + 120 * AppConfig.scaleX, AppConfig.screenHeight + 200 * AppConfig.scaleY);
            sceneCamera.a.a(AppConfig.screenWidth/2, AppConfig.screenHeight/2, 70 * AppConfig.scaleX);

            sceneCamera.h = 1.0f;
            sceneCamera.i = 1000.0f;
        }

        // The viewport is set only when com.badlogic.gdx.e.b.b() returned an object.
        if (gl != null) {
            gl.glViewport(0, 0,  com.badlogic.gdx.e.b.e(),  com.badlogic.gdx.e.b.f());
        }


    }
    /**
     * Image chosen in the current pass of applyFishTypes(); being static, it starts null and keeps
     * its last value when spawnMode is outside 0 to 12.
     */
    static String currentFishName ;

    /**
     * Sizes come from fishTexture, the texture loaded most recently, not each fish's own texture.
     * sizeMode 1 draws a new scale per fish while 2, 3 and 4 give every fish one size; sizeMode 2
     * with texture width 120 and scaleX 2 gives 200.
     */
    void applyFishSize(){
        for(SinkingSprite upFish : upwardFish){
            if(sizeMode==1){
                float randScale ;
                // Scale is in [0.4, 1.25). With fishTexture.d() = 100 and scaleX = 2, the width
                // is 80 to 250. Other sizeMode values reuse the last fishWidth and fishHeight.
                // Only upward fish are resized.
                randScale = new Random().nextFloat()*0.85f + 0.4f ;
                fishWidth = fishTexture.d()* randScale * AppConfig.scaleX ;
                fishHeight = randScale * fishTexture.e() * AppConfig.scaleY ;

            }
            else if(sizeMode==2){
                fishWidth = fishTexture.d()/1.2f * AppConfig.scaleX ;
                fishHeight = fishTexture.e()/1.2f * AppConfig.scaleY ;
            }
            else if(sizeMode==3){
                fishWidth = fishTexture.d()/1.9f * AppConfig.scaleX ;
                fishHeight = fishTexture.e()/1.9f * AppConfig.scaleY ;
            }
            else if(sizeMode==4){
                fishWidth = fishTexture.d() * AppConfig.scaleX ;
                fishHeight = fishTexture.e() * AppConfig.scaleY ;
            }
            upFish.width = fishWidth;
            upFish.height = fishHeight;

        }

    }

    /**
     * Gives both sprite classes the same fallSpeed, so either one can be read for a new speed;
     * speedLevel outside 1 to 3 leaves the current values.
     */
    static void applySpeedLevel(){
        if(speedLevel==1) {
            SinkingSprite.fallSpeed = 0.3f;
            FloatingSprite.fallSpeed = 0.3f;
        }
        else if(speedLevel==2) {
            SinkingSprite.fallSpeed = 0.6f;
            FloatingSprite.fallSpeed = 0.6f;
        }
        else if(speedLevel==3) {
            SinkingSprite.fallSpeed = 1.1f;
            FloatingSprite.fallSpeed = 1.1f;
        }
    }

    /**
     * Picks a random point in [0, k·e()) by [0, k·f()) with k = 9, 7 or 5 for rippleSpread 1, 2 or
     * 3, and ripples there; rippleY is cut to whole units. With e() = 1080 and spread 2 the x
     * range is [0, 7560); a hitPoint outside the grid adds nothing in addRipple().
     */
    void applyRippleCount(){
        if(rippleSpread==1) {
            rippleX = random.nextFloat() * 9 * com.badlogic.gdx.e.b.e();
            rippleY =  (int) (random.nextFloat() * 9 * (com.badlogic.gdx.e.b.f()));
        }
        else if(rippleSpread==2) {
            rippleX = random.nextFloat() * 7 * com.badlogic.gdx.e.b.e();
            rippleY =  (int) (random.nextFloat() * 7 * (com.badlogic.gdx.e.b.f()));
        }
        else if(rippleSpread==3) {
            rippleX = random.nextFloat() * 5 * com.badlogic.gdx.e.b.e();
            rippleY =  (int) (random.nextFloat() * 5 * (com.badlogic.gdx.e.b.f()));
        }
        com.badlogic.gdx.math.b.a(camera.a(rippleX, rippleY), groundPlane, hitPoint);
        addRipple(hitPoint, rippleRadius);

    }


}
