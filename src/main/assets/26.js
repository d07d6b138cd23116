{
 "list": [
  {
   "japanese": "大丈夫ですか",
   "chinese": "没事吧",
   "url": "http://www.service.example/oral/26_1.mp3"
  },
  {
   "japanese": "元気を出してください",
   "chinese": "打起精神来",
   "url": "http://www.service.example/oral/26_2.mp3"
  },
  {
   "japanese": "心配しないで",
   "chinese": "别担心",
   "url": "http://www.service.example/oral/26_3.mp3"
  }
 ]
}