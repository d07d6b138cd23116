{
 "list": [
  {
   "japanese": "すごいですね",
   "chinese": "真厉害啊",
   "url": "http://www.service.example/oral/20_1.mp3"
  },
  {
   "japanese": "日本語が上手ですね",
   "chinese": "你日语真好",
   "url": "http://www.service.example/oral/20_2.mp3"
  },
  {
   "japanese": "かわいいですね",
   "chinese": "真可爱",
   "url": "http://www.service.example/oral/20_3.mp3"
  }
 ]
}